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
-- Tax accounts (string ids). Top-level accounts have the parent " ", which no row holds, so the table
-- does not enforce its references.
CREATE TABLE IF NOT EXISTS t_tdm_account (fid VARCHAR(36) PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200),
    flongnumber VARCHAR(500), fparentid VARCHAR(36) REFERENCES t_tdm_account(fid), forgid BIGINT REFERENCES t_bos_org(fid));
ALTER TABLE t_tdm_account SET REFERENTIAL_INTEGRITY FALSE;
CREATE TABLE t_tdm_account_summary (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50),
    faccountid VARCHAR(36) REFERENCES t_tdm_account(fid));
-- Finance report templates by creating org and report type.
CREATE TABLE t_tdm_report_type (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE t_tdm_finance_template (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200), fenable VARCHAR(1),
    fcreateorgid BIGINT REFERENCES t_bos_org(fid), ftemplatetypeid BIGINT REFERENCES t_tdm_report_type(fid),
    fstartdate TIMESTAMP, fenddate TIMESTAMP, fissystem BOOLEAN);
CREATE TABLE t_tdm_finance_template_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, freportitem VARCHAR(200),
    frownumber VARCHAR(20), fitemtype VARCHAR(20), fitem VARCHAR(200));
COMMENT ON TABLE t_tdm_finance_template_e IS 'tdm_finance_template.entryentity';
-- Employee headcount of an org at a date.
CREATE TABLE t_tdm_employee_count (fid BIGINT PRIMARY KEY, fbillno VARCHAR(50), fbillstatus VARCHAR(1),
    forgid BIGINT REFERENCES t_bos_org(fid), fcountdate TIMESTAMP, fheadcount INT, fnote VARCHAR(200));
COMMENT ON COLUMN t_tdm_employee_count.forgid IS '组织';
COMMENT ON COLUMN t_tdm_employee_count.fheadcount IS '在职人数';
CREATE TABLE t_tdm_employee_count_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fmodifierfield BIGINT,
    fmodifydatefield TIMESTAMP);
COMMENT ON TABLE t_tdm_employee_count_e IS 'tdm_employee_count.entryentity';
-- Synced vouchers, balances and assets (made in the comparison and asset sections; the columns counted here).
CREATE TABLE IF NOT EXISTS t_tdm_recording_voucher_new (fid BIGINT PRIMARY KEY);
ALTER TABLE t_tdm_recording_voucher_new ADD COLUMN IF NOT EXISTS fmodifytime TIMESTAMP;
ALTER TABLE t_tdm_recording_voucher_new ADD COLUMN IF NOT EXISTS fdatasource VARCHAR(50);
CREATE TABLE IF NOT EXISTS t_tdm_balance_new (fid BIGINT PRIMARY KEY);
ALTER TABLE t_tdm_balance_new ADD COLUMN IF NOT EXISTS fmodifytime TIMESTAMP;
ALTER TABLE t_tdm_balance_new ADD COLUMN IF NOT EXISTS fdatasource VARCHAR(50);
CREATE TABLE IF NOT EXISTS t_tdm_asset_data (fid BIGINT PRIMARY KEY);
ALTER TABLE t_tdm_asset_data ADD COLUMN IF NOT EXISTS fmodifytime TIMESTAMP;
ALTER TABLE t_tdm_asset_data ADD COLUMN IF NOT EXISTS fdatasource VARCHAR(50);
-- [issue 9: end]
