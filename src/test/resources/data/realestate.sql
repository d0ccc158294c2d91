-- Cost items: org A has a parent and a child, org B one old item; C and D have none.
INSERT INTO t_tdm_costitem (fid, fnumber, fname, fstatus, fenable, fmasterid, flongnumber, flevel, fisleaf, fparentid, fispreset, forgid)
VALUES (8000101, 'LATcal001', 'Land cost', 'C', '1', 8000101, 'LATcal001', 1, FALSE, NULL, TRUE, 8000001),
       (8000102, 'LATcal001.01', 'Land price', 'C', '1', 8000102, 'LATcal001.LATcal001.01', 2, TRUE, 8000101, FALSE, 8000001),
       (8000103, 'OLD01', 'Old item', 'C', '1', 8000103, 'OLD01', 1, TRUE, NULL, FALSE, 8000002);
INSERT INTO t_bastax_projectgroup (fid, fnumber, fname) VALUES (8000451, '001', 'Real estate'), (8000452, '002', 'Other');
INSERT INTO t_bastax_taxproject (fid, fnumber, fname, ftaxorgid, fenable, fstatus, fgroupid)
VALUES (8000401, 'P02', 'Harbour', 8000001, '1', 'C', 8000451), (8000402, 'P01', 'Other group', 8000001, '1', 'C', 8000452),
       (8000403, 'P00', 'Disabled', 8000001, '0', 'C', 8000451);
INSERT INTO t_bastax_stage (fid, fnumber, fname, ftaxprojectid) VALUES (8000501, 'S1', 'Stage 1', 8000401);
INSERT INTO t_bastax_room (fid, froomno, fname, fbuilding, farea, fstageid)
VALUES (8000511, '102', 'Room 102', 'B1', 120.5, 8000501), (8000512, '101', 'Room 101', 'B1', 80, 8000501);
INSERT INTO t_tdm_costtpl (fid, fnumber, fname, fstatus, fenable, fcreateorgid, forgid, ftaxprojectid)
VALUES (8000201, 'TPL01', 'Template', 'C', '1', 8000001, 8000001, 8000401);
INSERT INTO t_tdm_costtpl_e (fentryid, fid, fseq, fcostitemid, famount, fisleaf, flevel) VALUES (8000211, 8000201, 1, 8000101, 10, FALSE, 1);
INSERT INTO t_tdm_costrpt (fid, fnumber, fname, fstatus, fcreateorgid, ftaxprojectid, fcostreporttplid, fversion)
VALUES (8000301, 'RPT01', 'Report', 'C', 8000001, 8000401, 8000201, 'v1');
INSERT INTO t_tdm_costrpt_e (fentryid, fid, fseq, fcostitemid, famount, flevel, fperiodnum) VALUES (8000311, 8000301, 1, 8000101, 2500, 1, 1);
-- View 40 holds A, B, D; user 1 may use A and D only; A declares land VAT quarterly from 2024.
INSERT INTO t_bos_org_viewmember (fviewnumber, forgid, ffreeze) VALUES ('40', 8000001, FALSE), ('40', 8000002, FALSE), ('40', 8000004, FALSE);
INSERT INTO t_perm_userpermorg (fid, fuserid, forgid, fappid) VALUES (8000021, 1, 8000001, 'tdm'), (8000022, 1, 8000004, 'tdm');
INSERT INTO t_tctb_orgchange (fid, forgid, fdeadline, fstartdate, fenddate) VALUES (8000601, 8000001, 'ajsb', '2024-01-01', NULL);
INSERT INTO t_tcvat_nsrxx (fid, fbillstatus, fdeclarestatus, forgid, fskssqq, ftype)
VALUES (8000701, 'C', 'declared', 8000001, '2024-01-01', 'tcvat_qs'), (8000702, 'C', 'declared', 8000001, '2024-04-01', 'other');
