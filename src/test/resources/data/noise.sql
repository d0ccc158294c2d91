-- Noise records: 8000801 (day, both flags), 8000802 (no source, flags off), 8000803 already migrated.
INSERT INTO t_tcret_pollution_basedat (fid, fnumber, fpfksszgswjg) VALUES (8000851, 'PK1', 8000861);
INSERT INTO t_tdm_noise_info (fid, fnumber, forg, fsourcenumber, fnoisetime, ffbmonitor, ffbexc, foverlimit, fdayratio, fmulti,
    fnoiseratio, ftaxdepend, funittax)
VALUES (8000801, 'N1', 8000001, 8000851, 'day', 70, 5, '1', 0.5, '1', 2.0, 'band 4-6', 700),
       (8000802, 'N2', 8000001, NULL, 'night', 60, 2, '0', 1.0, '0', 1.0, 'band 1-3', 350.555),
       (8000803, 'N3', 8000001, 8000851, 'day', 80, 15, '0', 1.0, '0', 1.0, 'band 13-15', 5600);
INSERT INTO t_tdm_noise_info_entry (fentryid, fid, fseq, fzysd, fynse) VALUES (8000891, 8000803, 1, 'day', 1);
-- Unit tax assist data: zsse-002 is 600 until 2023, 700 from 2024 (a disabled 999 row beside it).
INSERT INTO t_tpo_tcvat_assist_trees (fid, fnumber, fname) VALUES (8000901, 'zsse', 'Noise unit tax');
INSERT INTO t_tpo_tcvat_assist (fid, fnumber, fname, fgroupid) VALUES (8000911, 'zsse-001', '1-3 dB', 8000901), (8000912, 'zsse-002', '4-6 dB', 8000901);
INSERT INTO t_tpo_tcvat_assist_e (fentryid, fid, fseq, fstartdate, fenddate, ffstatus1, ffvalue1)
VALUES (8000921, 8000911, 1, '2020-01-01', NULL, '1', '350'), (8000922, 8000912, 1, '2020-01-01', '2023-12-31', '1', '600'),
       (8000923, 8000912, 2, '2024-01-01', NULL, '0', '999'), (8000924, 8000912, 3, '2024-01-01', NULL, '1', '700');
