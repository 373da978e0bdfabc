/*
 * Base for outgoing commands: a fixed key plus a JSON object of arguments, which subclasses fill
 * through putArg and putArgs and getJsonArg serializes on demand.
 */
package com.vivo.unionsdk.cmd;

import java.util.Map;
import org.json.JSONObject;

/**
 * 发给客户端（服务端）的命令：命令键与 JSON 参数
 */
public class BaseCommand {
    private final String commandKey;
    private final JSONObject args = new JSONObject();

    public BaseCommand(String commandKey) {
        this.commandKey = commandKey;
    }

    public String getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return args.toString();
    }

    protected void putArg(String key, Object value) {
        try {
            // Java null is stored as JSONObject.NULL, so the key stays present and serializes as
            // null; putting the same key again overwrites the value.
            args.put(key, value == null ? JSONObject.NULL : value);
        } catch (Exception e) {
            // 键为空时忽略
        }
    }

    protected void putArgs(Map<String, String> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Each entry goes through putArg, so null values also become JSON null.
            putArg(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public String toString() {
        // The key is followed directly by the JSON, for example jump{"jumpType":1}.
        return commandKey + getJsonArg();
    }
}
