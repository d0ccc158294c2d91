-- Data of the data comparison tests, loaded after example/seed.sql (orgs A and B).
-- Org C is no tax org (left out of the scheduled run); its tax balance 6001 has no tax account at first.
INSERT INTO t_bos_org (fid, fnumber, fname, fisbizorg, fenable, fistax) VALUES (3000003, 'ORG-C', 'Org C', TRUE, '1', '0');
INSERT INTO t_gl_accountbook VALUES (3000033, 3000003, 3000011, 3000021, '1');
INSERT INTO t_bd_accountview (fid, fnumber, fname, flongnumber, fparentid, faccounttableid, fcreateorgid, fstartdate, fenddate, fdc) VALUES
 (3000056, '1001', 'Cash', '1001', NULL, 3000021, 3000003, '2000-01-01 00:00:00', '2099-12-31 00:00:00', '1');
INSERT INTO t_gl_balance VALUES (3000065, 3000003, 3000011, 3000021, 3000056, 3000041, 1, 0, 700);
INSERT INTO t_tdm_balance_new (fid, fbillno, forgid, faccountyear, faccountperiod, faccountbookstype, fsourcesys, fopeningbalancetype, fopeninglocalcurrency) VALUES
 (3000105, '1001', 3000003, '2024', '03', 'Main book', '财务云', '借', 700),
 (3000106, '6001', 3000003, '2024', '03', 'Main book', '财务云', '贷', 50);
-- Results and logs of the look-ups (3000901-3000903) and of a finish without tasks (3000908).
INSERT INTO t_tdm_dc_result (fid, fschemeid, fstate, fdatarange_tag, fcreatorid) VALUES
 (3000901, 1, 'R', '{"orgIds":[3000001],"bookTypeIds":[3000011],"startPeriod":"202401","endPeriod":"202403","schemeid":1}', 1),
 (3000902, 1, 'S', '', 1), (3000903, 2, 'C', '{"orgIds":[3000002]}', 1), (3000908, 2, 'R', NULL, 1);
-- counts: source, target missing, differing, target, matching
INSERT INTO t_tdm_dc_resultlog (fid, fresultid, fstate, fsource_count, ftar_noexistcount, ftar_diffcount, ftar_count, fsuccess_count) VALUES
 (3000911, 3000901, 'S', 1, 0, 0, 1, 1), (3000912, 3000901, 'F', 0, 0, 0, 0, 0);
