INSERT INTO t_bos_org (fid, fnumber, fname) VALUES (9000901, 'O901', 'North'), (9000902, 'O902', 'South'), (9000903, 'O903', 'Branch');
INSERT INTO t_bastax_taxorg (fid, forgid, fistaxpayer) VALUES (9000911, 9000901, TRUE), (9000912, 9000902, TRUE);
INSERT INTO t_perm_userpermorg (fid, fuserid, forgid, fappid, fentitynum, fpermitemid) VALUES
 (9000921, 9000999, 9000903, 'tdm', 'tdm_special_group', 'view'),
 (9000922, 9000999, 9000901, 'tdm', 'tdm_special_group', 'view'),
 (9000923, 9000999, 9000902, 'tdm', 'tdm_special_group', 'edit');
INSERT INTO t_tdm_account (fid, fnumber, fname, flongnumber, fparentid, forgid) VALUES
 ('9000001', '1001', 'Cash', '1001', ' ', 9000901),
 ('9000002', '1001.01', 'Cash RMB', '1001.01', '9000001', 9000901),
 ('9000003', '1001.01.01', 'Cash RMB petty', '1001.01.01', '9000002', 9000901),
 ('9000004', '1002', 'Bank', '1002', ' ', 9000901),
 ('9000005', '10011', 'Cash other', '10011', ' ', 9000901),
 ('9000006', '2001', 'Loans', '2001', ' ', 9000903),
 ('9000011', '1001', 'Cash', '1001', ' ', 9000902),
 ('9000012', '21001', 'Notes', '21001', ' ', 9000902),
 ('9000013', '21001.01', 'Notes A', '21001.01', '9000012', 9000902);
INSERT INTO t_tdm_account_summary (fid, faccountid) VALUES (9000101, '9000003'), (9000102, '9000006');
INSERT INTO t_tctb_custom_datasource (fid, fnumber, fname, fsubname, fischild) VALUES
 (9000201, 'DS1', 'tdm_employee_count', 'tdm_employee_count_sub', FALSE), (9000202, 'DS2', 'tdm_account', 'tdm_account_sub', TRUE);
INSERT INTO t_tctb_custom_datasource_e (fentryid, fid, fseq, ffieldname, fbizsubname, ffieldsubname) VALUES
 (9000211, 9000201, 1, 'org', 'Headcount.Org', 'tdm_employee_count'),
 (9000212, 9000201, 2, 'headcount', 'Headcount.Staff', 'tdm_employee_count'),
 (9000221, 9000202, 1, 'number', 'Account.Number', 'tdm_account');
INSERT INTO t_tctb_datasource_entry (fid, ftableid, ffieldname, fbizsubname, ffieldsubname, fwherestate) VALUES
 (9000231, 9000201, 'org', 'Headcount.Org', 'tdm_employee_count', '1'),
 (9000232, 9000201, 'headcount', 'Headcount.Staff', 'tdm_employee_count', '1'),
 (9000233, 9000201, 'note', 'Headcount.Note', 'tdm_employee_count', '0');
INSERT INTO t_tdm_report_type (fid, fnumber, fname) VALUES (9000301, 'ZCFZB', 'Balance sheet'), (9000302, 'LRB', 'Income statement');
INSERT INTO t_tdm_finance_template (fid, fnumber, fname, fenable, fcreateorgid, ftemplatetypeid, fstartdate, fenddate, fissystem) VALUES
 (9000311, 'T1', 'Open', '1', 9000901, 9000301, '2020-01-01 00:00:00', NULL, FALSE),
 (9000312, 'T2', 'Until later', '1', 9000901, 9000301, '2020-01-01 00:00:00', '2999-12-31 00:00:00', FALSE),
 (9000313, 'T3', 'Disabled', '0', 9000901, 9000302, '2020-01-01 00:00:00', NULL, FALSE),
 (9000314, 'T4', 'Expired', '1', 9000901, 9000302, '2020-01-01 00:00:00', '2021-01-01 00:00:00', FALSE);
INSERT INTO t_tdm_finance_template_e (fentryid, fid, fseq, freportitem, frownumber) VALUES (9000321, 9000311, 1, 'Cash', '1');
INSERT INTO t_tdm_employee_count (fid, fbillno, fbillstatus, forgid, fcountdate, fheadcount) VALUES
 (9000401, 'H1', 'C', 9000901, '2026-03-05 00:00:00', 10),
 (9000402, 'H2', 'C', 9000901, '2026-03-20 00:00:00', 12),
 (9000403, 'H3', 'C', 9000901, '2026-04-01 00:00:00', 15),
 (9000404, 'H4', 'C', 9000902, '2026-03-31 00:00:00', 7);
INSERT INTO t_tdm_recording_voucher_new (fid, fmodifytime, fdatasource) VALUES
 (9000501, CURRENT_TIMESTAMP, '系统同步'), (9000502, CURRENT_TIMESTAMP, '系统同步'), (9000503, CURRENT_TIMESTAMP, 'manual'),
 (9000504, '2019-06-01 00:00:00', '系统同步'), (9000505, '2019-06-30 23:59:59', '系统同步'), (9000506, '2019-07-01 00:00:00', '系统同步');
INSERT INTO t_tdm_balance_new (fid, fmodifytime, fdatasource) VALUES
 (9000511, CURRENT_TIMESTAMP, '系统同步'), (9000512, '2019-06-15 00:00:00', '系统同步'), (9000513, '2019-06-16 00:00:00', 'manual');
INSERT INTO t_tdm_asset_data (fid, fmodifytime, fdatasource) VALUES
 (9000521, CURRENT_TIMESTAMP, 'system'), (9000522, CURRENT_TIMESTAMP, '系统同步'),
 (9000523, '2019-06-02 00:00:00', 'system'), (9000524, '2019-06-03 00:00:00', 'system');
