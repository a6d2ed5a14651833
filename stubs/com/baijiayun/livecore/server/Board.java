package com.baijiayun.livecore.server;

import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livecore.RoomServerImpl;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.roomresponse.LPReqBdsRepaintModel;
import com.baijiayun.livecore.models.roomresponse.LPResBdsRepaintModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomDocPageModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the documents of one room of the vendor's live servers: the document pages (the
 * whiteboard's pages have the doc id "0"; the room keeps one to ten of them), the page shown, the
 * shapes drawn on each page and the H5 documents' records. What a user pages or draws reaches
 * every user of the room, its sender too, each as a copy off the wire with the sender's id; a
 * refused page request is answered to its sender with the page id -1.
 */
public class Board {
    public static final String DOC_ALL = "doc_all", PAGE_CHANGE = "page_change", PAGE_ADD = "page_add",
            PAGE_DEL = "page_del", H5_RECORD_ALL = "h5_record_all", SHAPE_ADD = "shape_add",
            SHAPE_APPEND = "shape_append", SHAPE_DEL = "shape_del", SHAPE_ALL = "shape_all",
            SHAPE_UPDATE = "shape_update", SHAPE_LASER = "shape_laser", BDS_REPAINT = "bds_repaint";
    private static final int MAX_WHITEBOARD_PAGES = 10;

    /**
     * The records of each H5 document, by doc id.
     */
    public final Map<String, JsonArray> h5Records = new HashMap<>();
    private final Room room;
    private final List<LPDocModel> docs = new ArrayList<>();
    private final Map<String, Map<String, LPShapeModel>> shapes = new HashMap<>();
    private LPResRoomPageChangeModel shown = new LPResRoomPageChangeModel();
    private int nextWhiteboardPage = 1;

    Board(Room room) {
        this.room = room;
        LPDocModel whiteboard = new LPDocModel();
        whiteboard.docId = shown.docId = "0";
        docs.add(whiteboard);
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T model) {
        return (T) LPJsonUtils.gson.fromJson(LPJsonUtils.gson.toJsonTree(model), model.getClass());
    }

    /**
     * Sends every user a copy of the model on the stream, as sent by from.
     */
    private void relay(RoomServerImpl from, String stream, Object model) {
        JsonObject json = LPJsonUtils.toJsonObject(model);
        json.addProperty("message_type", stream);
        json.addProperty("userId", from.getUser().userId);
        for (RoomServerImpl connection : room.connections) {
            connection.deliver(stream, LPJsonUtils.gson.fromJson(json, model.getClass()));
        }
    }

    private void sendDocs(RoomServerImpl to) {
        List<LPDocModel> list = new ArrayList<>();
        for (LPDocModel doc : docs) {
            list.add(copy(doc));
        }
        to.deliver(DOC_ALL, list);
    }

    public synchronized void sendDocAll(RoomServerImpl to) {
        sendDocs(to);
        to.deliver(PAGE_CHANGE, copy(shown));
    }

    public synchronized void changePage(RoomServerImpl from, String docId, int page) {
        shown = new LPResRoomPageChangeModel();
        shown.docId = docId;
        shown.page = page;
        shown.userId = from.getUser().userId;
        relay(from, PAGE_CHANGE, shown);
    }

    private int whiteboardCount() {
        int count = 0;
        for (LPDocModel doc : docs) {
            count += "0".equals(doc.docId) ? 1 : 0;
        }
        return count;
    }

    private static LPRoomDocPageModel pageModel(int pageId) {
        LPRoomDocPageModel model = new LPRoomDocPageModel();
        model.pageId = pageId;
        return model;
    }

    private void sendDocsToAll() {
        for (RoomServerImpl connection : room.connections) {
            sendDocs(connection);
        }
    }

    /**
     * A new whiteboard page goes after the last one.
     */
    public synchronized void addPage(RoomServerImpl from) {
        int count = whiteboardCount();
        if (count >= MAX_WHITEBOARD_PAGES) {
            from.deliver(PAGE_ADD, pageModel(-1));
            return;
        }
        LPDocModel page = new LPDocModel();
        page.docId = "0";
        page.page = nextWhiteboardPage++;
        docs.add(count, page);
        relay(from, PAGE_ADD, pageModel(page.page));
        sendDocsToAll();
    }

    /**
     * An uploaded document's pages go after the others; a document the room has already is kept.
     */
    public synchronized void addDoc(String docId, int pageCount) {
        for (LPDocModel doc : docs) {
            if (doc.docId.equals(docId)) {
                return;
            }
        }
        for (int page = 0; page < pageCount; page++) {
            LPDocModel doc = new LPDocModel();
            doc.docId = docId;
            doc.page = page;
            docs.add(doc);
        }
        sendDocsToAll();
    }

    public synchronized void deleteDoc(String docId) {
        if (docs.removeIf(doc -> doc.docId.equals(docId))) {
            sendDocsToAll();
        }
    }

    public synchronized void deletePage(RoomServerImpl from, int pageId) {
        for (LPDocModel doc : docs) {
            if ("0".equals(doc.docId) && doc.page == pageId && whiteboardCount() > 1) {
                docs.remove(doc);
                shapes.remove("0_" + pageId);
                relay(from, PAGE_DEL, pageModel(pageId));
                sendDocsToAll();
                return;
            }
        }
        from.deliver(PAGE_DEL, pageModel(-1));
    }

    public synchronized void sendH5Records(RoomServerImpl to, String docId) {
        LPJsonModel model = new LPJsonModel();
        model.data = new JsonObject();
        model.data.addProperty("doc_id", docId);
        model.data.add("records", h5Records.getOrDefault(docId, new JsonArray()).deepCopy());
        to.deliver(H5_RECORD_ALL, model);
    }

    /**
     * The shapes of a page, of one layer (a small blackboard's user) or of the page itself (null).
     */
    private Map<String, LPShapeModel> shapesOf(String docId, int page, String layer) {
        return shapes.computeIfAbsent(docId + "_" + page + (layer == null ? "" : "_" + layer), key -> new LinkedHashMap<>());
    }

    public synchronized void sendShapes(RoomServerImpl to, String docId, int page, String layer) {
        LPResRoomShapeMultipleModel model = new LPResRoomShapeMultipleModel();
        model.docId = docId;
        model.page = page;
        model.layer = layer;
        model.shapeList = new ArrayList<>(shapesOf(docId, page, layer).values());
        to.deliver(SHAPE_ALL, copy(model));
    }

    /**
     * A shape added, appended to or, on the laser stream, pointed with (which the room keeps not).
     */
    public synchronized void sendShape(RoomServerImpl from, String stream, LPResRoomShapeSingleModel model) {
        if (model.shape != null && !SHAPE_LASER.equals(stream)) {
            shapesOf(model.docId, model.page, model.layer).put(model.shape.id, copy(model.shape));
        }
        relay(from, stream, model);
    }

    public synchronized void updateShapes(RoomServerImpl from, LPResRoomShapeMultipleModel model) {
        for (LPShapeModel shape : model.shapeList) {
            shapesOf(model.docId, model.page, model.layer).put(shape.id, copy(shape));
        }
        relay(from, SHAPE_UPDATE, model);
    }

    public synchronized void deleteShapes(RoomServerImpl from, LPResRoomShapeDelModel model) {
        Map<String, LPShapeModel> pageShapes = shapesOf(model.docId, model.page, model.layer);
        if (model.shapeId == null || model.shapeId.isEmpty()) {
            pageShapes.clear();
        } else {
            for (String id : model.shapeId.split(",")) {
                pageShapes.remove(id);
            }
        }
        relay(from, SHAPE_DEL, model);
    }

    /**
     * A repaint succeeds for a page the room has.
     */
    public synchronized void repaint(RoomServerImpl from, LPReqBdsRepaintModel request) {
        LPResBdsRepaintModel result = new LPResBdsRepaintModel();
        for (LPDocModel doc : docs) {
            result.isSuccess |= doc.docId.equals(request.id) && doc.page == request.page;
        }
        from.deliver(BDS_REPAINT, result);
    }
}
