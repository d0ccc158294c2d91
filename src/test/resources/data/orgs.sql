-- Orgs (A, B, C taxpayers; D a tax org that is no taxpayer); merged so every test class may load it.
MERGE INTO t_bos_org (fid, fnumber, fname) KEY (fid) VALUES (8000001, 'I8A', 'Org A'), (8000002, 'I8B', 'Org B'),
    (8000003, 'I8C', 'Org C'), (8000004, 'I8D', 'Org D');
MERGE INTO t_bastax_taxorg (fid, forgid, fistaxpayer) KEY (fid) VALUES (8000011, 8000001, TRUE), (8000012, 8000002, TRUE),
    (8000013, 8000003, TRUE), (8000014, 8000004, FALSE);
