package com.baijiayun.livecore.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Stand-in for the vendor's document server (part of LiveServers' web server): it keeps the files
 * uploaded to it (documents, pictures, homework, cloud-drive files) and serves them back. A
 * document is turned into pages in two steps: each progress request (appapi/doc/getProgress) moves
 * it on by 50 %, a picture needs none.
 */
class Documents {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static class DocFile {
        String fid, name, fext, userName, homeworkId;
        boolean cloud;
        byte[] bytes;
        int progress;
    }

    private final Map<String, DocFile> files = new ConcurrentHashMap<>();
    private int nextId = 1;

    private synchronized DocFile store(Map<String, String> params, byte[] body, int progress) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Matcher name = FILE_NAME.matcher(text);
        DocFile file = new DocFile();
        file.fid = String.valueOf(nextId++);
        file.name = name.find() ? name.group(1) : file.fid;
        file.fext = file.name.contains(".") ? file.name.substring(file.name.lastIndexOf('.')) : "";
        // the file part's content: after its headers, up to the next boundary (the body's first line)
        int start = text.indexOf("\r\n\r\n", name.find(0) ? name.end() : 0) + 4;
        int end = text.indexOf("\r\n" + text.substring(0, text.indexOf("\r\n")), start);
        file.bytes = text.substring(start, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
        file.progress = progress;
        file.userName = part(text, "user_name");
        files.put(file.fid, file);
        return file;
    }

    /** A field of the multipart form. */
    private static String part(String body, String field) {
        Matcher value = Pattern.compile("name=\"" + field + "\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)").matcher(body);
        return value.find() ? new String(value.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private static JsonObject model(DocFile file) {
        JsonObject json = new JsonObject();
        json.addProperty("fid", file.fid);
        json.addProperty("name", file.name);
        json.addProperty("fext", file.fext);
        json.addProperty("size", file.bytes.length);
        json.addProperty("user_name", file.userName);
        return json;
    }

    MockResponse answer(String path, Map<String, String> params, byte[] body) {
        DocFile file;
        JsonObject json;
        switch (path) {
            case "/appapi/doc/upload":
                return LiveServers.reply(0, "", model(store(params, body, 0)));
            case "/appapi/doc/uploadTemporaryImage":
                file = store(params, body, 100);
                json = model(file);
                json.addProperty("url", LiveServers.url() + "doc_file/" + file.fid);
                return LiveServers.reply(0, "", json);
            case "/appapi/doc/uploadHomework":
                file = store(params, body, 0);
                file.homeworkId = "hw" + file.fid;
                json = model(file);
                json.addProperty("homework_id", file.homeworkId);
                json.addProperty("can_preview", true);
                return LiveServers.reply(0, "", json);
            case "/appapi/doc/uploadCloudFile":
                file = store(params, body, 0);
                file.cloud = true;
                return LiveServers.reply(0, "", model(file));
            case "/appapi/doc/getProgress":
                file = files.get(params.get("fid"));
                if (file == null) {
                    return LiveServers.reply(404, "no such file", null);
                }
                synchronized (this) {
                    file.progress = Math.min(100, file.progress + 50);
                }
                json = new JsonObject();
                json.addProperty("fid", file.fid);
                json.addProperty("progress", file.progress);
                return LiveServers.reply(0, "", json);
            case "/appapi/doc/getImage":
                file = files.get(params.get("fid"));
                if (file == null) {
                    return LiveServers.reply(404, "no such file", null);
                }
                json = model(file);
                json.addProperty("url", LiveServers.url() + "doc_file/" + file.fid);
                return LiveServers.reply(0, "", json);
            case "/appapi/doc/downloadHomework":
                for (DocFile homework : files.values()) {
                    if (homework.homeworkId != null && homework.homeworkId.equals(params.get("homework_id"))) {
                        json = new JsonObject();
                        json.addProperty("url", LiveServers.url() + "doc_file/" + homework.fid);
                        return LiveServers.reply(0, "", json);
                    }
                }
                return LiveServers.reply(404, "no such homework", null);
            case "/appapi/doc/deleteHomework":
                files.values().removeIf(homework -> params.get("homework_id").equals(homework.homeworkId));
                return LiveServers.reply(0, "", new JsonObject());
            case "/appapi/doc/deleteCloudFile":
                files.remove(params.get("fid"));
                return LiveServers.reply(0, "", new JsonObject());
            case "/appapi/doc/cloudFileListV2":
                JsonArray list = new JsonArray();
                for (DocFile cloud : files.values()) {
                    if (cloud.cloud && "0".equals(params.get("dir_id"))) {
                        list.add(model(cloud));
                    }
                }
                json = new JsonObject();
                json.add("list", list);
                return LiveServers.reply(0, "", json);
            default:
                file = files.get(path.substring(path.lastIndexOf('/') + 1));
                return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(file.bytes));
        }
    }
}
