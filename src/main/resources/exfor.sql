-- Schema of the EXFOR tables that the tools read, in Access SQL (UCanAccess).
-- REFERS.Reference holds the reference code, e.g. J,PR/C,28,1234,1983;
-- REFERS.Publication its volume, issue and pages, e.g. 28,1234.
CREATE TABLE ENTRY (EntryID LONG, Author1 VARCHAR(50), Author1Ini VARCHAR(20), Reference1 VARCHAR(60),
  YearRef1 LONG, nAuthors LONG, Institute1 VARCHAR(20), DateDebut DATETIME);
CREATE TABLE SUBENT (SubentID LONG, EntryID LONG, SubAcc VARCHAR(8), DateUpd DATETIME);
CREATE TABLE REFERS (EntryID LONG, iReference LONG, AuthorsList MEMO, Title MEMO, Reference VARCHAR(60),
  Publication VARCHAR(40), RefDic VARCHAR(20), DateRef VARCHAR(8), Type VARCHAR(1));
CREATE TABLE DICT567 (Ref VARCHAR(20), ShortHelp VARCHAR(100));
CREATE TABLE DICT004 (Type VARCHAR(1), Code VARCHAR(10));
CREATE TABLE REACODE (ReacodeID LONG, SubentID LONG, Pointer VARCHAR(1), nDataLines LONG, fullCode MEMO,
  zaIncident1 LONG, reacCombi VARCHAR(255));
CREATE TABLE REACSTR (ReacodeID LONG, SubentID LONG, Pointer VARCHAR(1), iReacstr LONG,
  Target VARCHAR(20), Reaction VARCHAR(60), Product VARCHAR(20), Projectile VARCHAR(10),
  SF1 VARCHAR(20), SF2 VARCHAR(10), SF3 VARCHAR(20), SF4 VARCHAR(20), SF5 VARCHAR(10), SF6 VARCHAR(10),
  SF7 VARCHAR(10), SF8 VARCHAR(10), SF9 VARCHAR(10), SF58 VARCHAR(20),
  zIncident LONG, zTarg LONG, elTarg VARCHAR(2), aTarg LONG, sTarg VARCHAR(1), ztTarg VARCHAR(10), atTarg VARCHAR(10),
  zProd LONG, elProd VARCHAR(2), aProd LONG, sProd VARCHAR(1), ztProd VARCHAR(10), atProd VARCHAR(10));
CREATE TABLE HEADER (SubentID LONG, Pointer VARCHAR(1), flagCD VARCHAR(1), Header VARCHAR(11));
CREATE TABLE X4UPDATE (UpdateNo LONG, UpdateDate DATETIME, UpdateFlag VARCHAR(1));
