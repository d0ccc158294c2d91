-- Stand-in for the host platform: the tables of the platform and of the other applications whose data
-- the jobs read. Entity E is table t_E unless the table's comment names it (see EntityMetadataCache).
CREATE SEQUENCE kd_id_seq START WITH 100000;
