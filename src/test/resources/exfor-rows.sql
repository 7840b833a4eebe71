-- Made-up test rows for the schema in src/main/resources/exfor.sql
INSERT INTO ENTRY VALUES (12345, 'Smith', 'R.', 'J,PR/C,28,1234,1983', 1983, 4, '1USAXYZ', #1985-03-02#);
INSERT INTO SUBENT VALUES (12345002, 12345, '12345002', #1986-05-04#);
INSERT INTO SUBENT VALUES (12345003, 12345, '12345003', #1985-03-02#);
INSERT INTO SUBENT VALUES (12345004, 12345, '12345004', #1986-05-04#);
INSERT INTO REFERS (EntryID, iReference, AuthorsList, Title) VALUES (12345, 0, 'R.Smith,J.Doe,A.Lee,B.Kim',
 'Inelastic scattering of protons
on carbon');
INSERT INTO REFERS (EntryID, iReference, Reference, Publication, RefDic, DateRef, Type)
 VALUES (12345, 1, 'J,PR/C,28,(3),1234,198301', '28,(3),1234', 'PR/C', '198301', 'J');
INSERT INTO REFERS (EntryID, iReference, Reference, Publication, RefDic, Type)
 VALUES (12346, 1, 'P,INDC(NDS)-99,12,JUNE', '12', 'INDC(NDS)', 'P');
INSERT INTO ENTRY (EntryID, Author1, Author1Ini, YearRef1, nAuthors) VALUES (12347, 'Lee', 'A.', 1990, 1);
INSERT INTO REFERS (EntryID, iReference, Reference, Publication, RefDic, Type)
 VALUES (12347, 1, 'J,PR/C,40,77,1990', '40,77', 'PR/C', 'X');
INSERT INTO DICT567 VALUES ('PR/C', 'Physical Review, Part C');
INSERT INTO DICT567 VALUES ('INDC(NDS)', 'INDC report');
INSERT INTO DICT004 VALUES ('J', 'JOUR');
INSERT INTO DICT004 VALUES ('P', 'PROG');
INSERT INTO REACODE VALUES (1, 12345002, ' ', 3, '6-C-12(P,INL)6-C-12,PAR,DA', 1001, 'R1#');
INSERT INTO REACODE VALUES (2, 12345003, ' ', 1, '6-C-12(P,EL)6-C-12,,DA', 1001, 'R1#');
INSERT INTO REACODE VALUES (3, 12345004, ' ', 1, '((6-C-12(N,P)5-B-12,,SIG)/(6-C-12(N,A)4-BE-9,,SIG))', 1,
 '((6-C-12R1#)/(6-C-12R2#))');
INSERT INTO REACSTR (ReacodeID, SubentID, Pointer, iReacstr, Projectile, SF2, SF3, SF5, SF6,
 zIncident, zTarg, elTarg, aTarg, zProd, elProd, aProd) VALUES (1, 12345002, ' ', 1, 'P', 'P', 'INL', 'PAR', 'DA',
 1, 6, 'C', 12, 6, 'C', 12);
INSERT INTO REACSTR (ReacodeID, SubentID, Pointer, iReacstr, Projectile, SF2, SF3, SF6, zIncident, zTarg, elTarg, aTarg)
 VALUES (2, 12345003, ' ', 1, 'P', 'P', 'EL', 'DA', 1, 6, 'C', 12);
INSERT INTO REACSTR (ReacodeID, SubentID, Pointer, iReacstr, Projectile, SF2, SF3, SF6,
 zIncident, zTarg, elTarg, aTarg, zProd, elProd, aProd) VALUES (3, 12345004, ' ', 1, 'N', 'N', 'P', 'SIG', 0, 6, 'C', 12, 5, 'B', 12);
INSERT INTO REACSTR (ReacodeID, SubentID, Pointer, iReacstr, Projectile, SF2, SF3, SF6,
 zIncident, zTarg, elTarg, aTarg, zProd, elProd, aProd) VALUES (3, 12345004, ' ', 2, 'N', 'N', 'A', 'SIG', 0, 6, 'C', 12, 4, 'BE', 9);
INSERT INTO HEADER VALUES (12345002, ' ', 'D', 'ANG-CM');
INSERT INTO HEADER VALUES (12345003, ' ', 'D', 'ANG');
INSERT INTO X4UPDATE VALUES (1, #2001-01-01#, 'A');
INSERT INTO X4UPDATE VALUES (7, #2006-06-30#, 'B');
