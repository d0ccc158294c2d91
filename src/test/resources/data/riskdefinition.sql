INSERT INTO t_tctrc_risk_definition (fid, fnumber, fname, felement) VALUES (7001, 'R01', 'Input tax too high', 70);
INSERT INTO t_tctrc_risk_definition (fid, fnumber, fname, felement) VALUES (7002, 'R02', 'Sales drop', 70);
INSERT INTO t_tctrc_risk_definition (fid, fnumber, fname, felement) VALUES (7003, 'R03', 'Other element', 71);
