-- DZKA supplier: two tax orgs known by credit code, a customer, a supervision mode, unit mappings
-- (035 means kg for dzka, pcs for another supplier), an HS code valid in two ranges, a euro currency.
INSERT INTO t_bos_org (fid, fnumber, fname) VALUES (7000001, 'DZKA-A', 'Dzka A'), (7000004, 'DZKA-B', 'Dzka B');
INSERT INTO t_bastax_taxorg (fid, forgid, fistaxpayer) VALUES (7000002, 7000001, TRUE), (7000005, 7000004, TRUE);
INSERT INTO t_bastax_taxorg_entry (fentryid, fid, fseq, fentry_taxpayer, fentry_unifiedsocialcode) VALUES
 (7000003, 7000002, 1, 'Dzka A Trading', '91DZKA0000000001A'), (7000006, 7000005, 1, 'Dzka B Works', '91DZKA0000000002B');
INSERT INTO t_bd_currency (fid, fnumber, fname, famtprecision) VALUES (7000011, 'EUR', 'Euro', 2);
INSERT INTO t_bd_customer (fid, fnumber, fname) VALUES (7000021, 'DZKA-C01', 'Overseas buyer');
INSERT INTO t_bastax_supervision (fid, fnumber, fname) VALUES (7000031, '0110', 'General trade');
INSERT INTO t_bd_measureunits (fid, fnumber, fname) VALUES (7000041, 'kg', 'Kilogram'), (7000042, 'pcs', 'Piece');
INSERT INTO t_tdm_setting_jldw (fid, fjldwnumber, fsuppliernumber, funitfieldid) VALUES
 (7000051, '035', 'other', 7000042), (7000052, '035', 'dzka', 7000041), (7000053, '007', 'dzka', 7000042);
INSERT INTO t_bastax_hscode (fid, fnumber, fname, fstartdate, fenddate) VALUES
 (7000061, '8471300000', 'Laptops (old)', '2020-01-01 00:00:00', '2023-12-31 23:59:59'),
 (7000062, '8471300000', 'Laptops', '2024-01-01 00:00:00', '2099-12-31 23:59:59');
