/*
 * Stand-in for the other application's service (the integration service): the data-copy push of rows
 * through an integration scheme into this same system, saved as pushBySchema saves them (errors per row
 * kept); answers a map with the count of rows saved and the answer of each row.
 */
package kd.bos.stub.service.iscb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ISCDataCopyService {

    public Map<String, Object> push(String schema, List<Map<String, Object>> rows) {
        List<Map<String, Object>> answers = new IscIntegrateSchemaService().pushBySchema(schema, rows, true);
        int saved = 0;
        for (Map<String, Object> answer : answers) {
            saved += "FAILED".equals(answer.get("type")) ? 0 : 1;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("success", saved == answers.size());
        result.put("successCount", saved);
        result.put("data", answers);
        return result;
    }
}
