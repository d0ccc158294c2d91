INSERT INTO t_tdm_tds_basic_info (fid, fnumber) VALUES (4300001, 'TDS-4I');
INSERT INTO t_tdm_fcs_basic_info (fid, fnumber) VALUES (4300002, 'FCS-4I');
INSERT INTO t_tpo_taxdeduction (fid, fnumber) VALUES (4300003, 'DED-4I');
