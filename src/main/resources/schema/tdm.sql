-- The tables of this module (t_tdm_*): the plainest DDL with the columns the jobs read and write.

-- [issue 3: begin]
-- [issue 3: end]

-- [issue 4: begin]
-- Mapping of account asset classes to tax asset types, per tax system and tax area.
CREATE TABLE t_tdm_asset_mapping (
    fid BIGINT PRIMARY KEY,
    fnumber VARCHAR(100),
    fname VARCHAR(200),
    ftaxationsysid BIGINT REFERENCES t_bd_taxationsys(fid),
    ftaxareaid BIGINT REFERENCES t_bastax_taxareagroup(fid),
    fenable VARCHAR(10)
);
-- [issue 4: end]

-- [issue 5: begin]
-- [issue 5: end]

-- [issue 6: begin]
-- [issue 6: end]

-- [issue 7: begin]
-- [issue 7: end]

-- [issue 8: begin]
-- [issue 8: end]

-- [issue 9: begin]
-- [issue 9: end]
