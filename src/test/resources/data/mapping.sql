INSERT INTO t_bd_taxationsys (fid, fnumber, fname, fenable) VALUES (4000001, 'TS-4', 'Tax system four', '1');
INSERT INTO t_bastax_taxareagroup (fid, fnumber, fname, fenable) VALUES (4000011, 'TA-4', 'Area four', '1');
INSERT INTO t_tdm_asset_mapping (fid, fnumber, fname, ftaxationsysid, ftaxareaid, fenable) VALUES
 (4000101, 'M4-1', 'Mapping one', 4000001, 4000011, '1'),
 (4000102, 'M4-2', 'Mapping two', 4000001, 4000011, '0');
