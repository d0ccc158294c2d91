-- User 8000050 may use A, B and D in tcvat; zzs group headed by A holds A and B; A's declare plan row says "3".
INSERT INTO t_perm_userpermorg (fid, fuserid, forgid, fappid, fentitynum, fpermitemid) VALUES
    (8000051, 8000050, 8000001, 'tcvat', 'tdm_tsqt_reduct', '47150e89000000ac'), (8000052, 8000050, 8000002, 'tcvat', 'tdm_tsqt_reduct', '47150e89000000ac'),
    (8000053, 8000050, 8000004, 'tcvat', 'tdm_tsqt_reduct', '47150e89000000ac'), (8000054, 8000050, 8000003, 'tcvat', 'tdm_tsqt_reduct', 'other');
INSERT INTO t_tctb_orggroup (fid, fnumber, forgid, ftaxtype, fstatus, fstartdate) VALUES (8001101, 'G1', 8000001, 'zzs', 'C', '2020-01-01');
INSERT INTO t_tctb_orggroup_e (fentryid, fid, fseq, forgid) VALUES (8001111, 8001101, 1, 8000001), (8001112, 8001101, 2, 8000002);
INSERT INTO t_tctb_declare_plan (fid, forgid, fstartdate) VALUES (8001201, 8000001, '2020-01-01');
INSERT INTO t_tctb_declare_plan_row (fentryid, fid, fseq, forgidid, fdeclaration) VALUES (8001211, 8001201, 1, 8000001, '3');
-- Special groups: kept 8001301 and 8001305; 8001302 window over, 8001303 left in 2023, 8001304 type 1, 8001306 selected.
INSERT INTO t_tdm_special_group (fid, fname, forgid, ftype, fssstartmonth, fleavedate)
VALUES (8001301, 'Staff 1', 8000001, '2', '2021-05-01', NULL), (8001302, 'Staff 2', 8000002, '3', '2020-01-01', NULL),
       (8001303, 'Staff 3', 8000001, '2', '2023-01-01', '2023-06-15'), (8001304, 'Staff 4', 8000001, '1', '2022-01-01', NULL),
       (8001305, 'Staff 5', 8000001, '2', '2021-05-01', '2024-10-15'), (8001306, 'Staff 6', 8000002, '3', '2022-01-01', NULL);
INSERT INTO t_tdm_tsqt_reduct (fid, fbillno, forgid, fstartdate, fenddate, ftsqttype, fdekcbzje)
VALUES (8001001, 'TS-01', 8000001, '2024-01-01', '2024-01-31', 'zdqt', 500), (8001002, 'TS-02', 8000001, '2024-02-01', '2024-02-29', 'zdqt', 800);
INSERT INTO t_tdm_tsqt_reduct_e (fentryid, fid, fseq, fspecialidid, fstaffname, fworkyear, fbndkcjyfs, fsjgzyfs, fbqkcjjmed)
VALUES (8001011, 8001001, 1, 8001301, 'Staff 1', '2024', 4, 1, 100), (8001012, 8001001, 2, 8001305, 'Staff 5', '2024', 4, 1, 50),
       (8001021, 8001002, 1, 8001301, 'Staff 1', '2024', 4, 2, 100);
