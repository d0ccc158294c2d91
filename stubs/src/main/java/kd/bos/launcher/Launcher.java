/*
 * Stand-in for the host platform's part in a run: boots the in-memory database (schema and kd.seed),
 * creates the class named first and calls its start with the key=value pairs that follow (a task's
 * execute with them as its parameter map; an event plug-in's handleEvent with an entity event whose
 * source and comma-separated businesskeys they give; an OpenAPI controller's POST method with the body fields
 * its parameters name; an upgrade step's beforeExecuteSqlWithResult with ver, iteration, dbKey and sqlFileName),
 * waits for the jobs it set off, and prints what it returned.
 * Each --query=SQL prints the rows of that query afterwards, to show what the job wrote.
 */
package kd.bos.launcher;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bec.api.IEventServicePlugin;
import kd.bos.bec.model.EntityEvent;
import kd.bos.context.RequestContext;
import kd.bos.db.HostDatabase;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.threads.ThreadPools;

public final class Launcher {

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: Launcher <class name> [key=value ...] [--query=SQL ...]");
            System.exit(2);
        }
        HostDatabase.boot();
        Map<String, Object> params = new LinkedHashMap<>();
        List<String> queries = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("--query=")) {
                queries.add(args[i].substring("--query=".length()));
            } else {
                int eq = args[i].indexOf('=');
                params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
        }
        Object target = Class.forName(args[0]).getDeclaredConstructor().newInstance();
        Object returned = start(target, params);
        ThreadPools.awaitIdle();
        System.out.println("returned: " + returned);
        for (String query : queries) {
            print(query);
        }
    }

    private static Object start(Object target, Map<String, Object> params) throws Exception {
        if (target.getClass().isAnnotationPresent(ApiController.class)) {
            for (Method method : target.getClass().getMethods()) {
                if (method.isAnnotationPresent(ApiPostMapping.class)) {
                    List<Object> args = new ArrayList<>();
                    for (Parameter parameter : method.getParameters()) {
                        args.add(params.get(parameter.getAnnotation(ApiParam.class).value()));
                    }
                    return method.invoke(target, args.toArray());
                }
            }
        }
        if (target instanceof IUpgradeService) {
            return ((IUpgradeService) target).beforeExecuteSqlWithResult((String) params.get("ver"),
                    (String) params.get("iteration"), (String) params.get("dbKey"), (String) params.get("sqlFileName"));
        }
        if (target instanceof AbstractTask) {
            ((AbstractTask) target).execute(RequestContext.get(), params);
            return "done";
        }
        if (target instanceof IEventServicePlugin) {
            EntityEvent event = new EntityEvent();
            event.setSource((String) params.get("source"));
            if (params.get("businesskeys") != null) {
                event.setBusinesskeys(Arrays.asList(((String) params.get("businesskeys")).split(",")));
            }
            return ((IEventServicePlugin) target).handleEvent(event);
        }
        throw new IllegalArgumentException("no start known for " + target.getClass().getName());
    }

    private static void print(String sql) throws Exception {
        System.out.println("-- " + sql);
        try (Statement statement = HostDatabase.connection().createStatement();
             ResultSet rs = statement.executeQuery(sql)) {
            ResultSetMetaData meta = rs.getMetaData();
            StringBuilder header = new StringBuilder();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                header.append(i == 1 ? "" : " | ").append(meta.getColumnLabel(i).toLowerCase());
            }
            System.out.println(header);
            while (rs.next()) {
                StringBuilder line = new StringBuilder();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    line.append(i == 1 ? "" : " | ").append(rs.getObject(i));
                }
                System.out.println(line);
            }
        }
    }
}
