-- The tables of this module (t_tdm_*): the plainest DDL with the columns the jobs read and write.

-- [issue 3: begin]
-- [issue 3: end]

-- [issue 4: begin]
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
