/*
 * Loads one signal file, a JSON array of message objects, into six in-memory handlers and answers
 * queries from them. open reads the array once. Each object must have message_type and, unless its
 * type is wb, offset_timestamp, and it goes to the first handler in the handlers array that
 * accepts it. Every query method throws IllegalStateException until open has finished. close
 * clears all handlers, after which the file can be opened again.
 */
package com.ixtavan.player.mock.signal;

import com.ixtavan.player.mock.message.AnnouncementHandler;
import com.ixtavan.player.mock.message.DocMessage;
import com.ixtavan.player.mock.message.ExtraHandler;
import com.ixtavan.player.mock.message.DocHandler;
import com.ixtavan.player.mock.message.Message2;
import com.ixtavan.player.mock.message.MessageHandler;
import com.ixtavan.player.mock.message.NoticeHandler;
import com.ixtavan.player.mock.message.ShapeHandler;
import com.ixtavan.player.mock.message.UserHandler;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SignalFile {

    private File file;
    
    private boolean isOpen;

    private UserHandler users = new UserHandler();
    private ShapeHandler docs = new ShapeHandler();
    private DocHandler shapes = new DocHandler();
    private NoticeHandler notices = new NoticeHandler();
    private ExtraHandler extras = new ExtraHandler();
    private AnnouncementHandler announcements = new AnnouncementHandler();

    /**
     * Order matters: parseLine offers each message to these handlers in turn and stops at the
     * first one that accepts it.
     */
    private MessageHandler[] handlers = {users, docs, shapes, notices, extras, announcements};

    public SignalFile(File file) {
        this.file = file;
    }

    public boolean isOpen(){
        return isOpen;
    }

    public void close() {
      isOpen = false;
      for(int i = 0; i < handlers.length; i++){
        handlers[i].clear();
      }
    }

    public void open() throws IOException {
      if(isOpen()){
        // A second open without close is rejected, so messages are never added twice on top of
        // what is already loaded.
        throw new IllegalStateException("已经打开了信令文件，需要再次打开请先关闭文件!");
      }
      // isOpen is set only after the whole array has been read, so after a read error every query
      // still throws.
      JsonReader reader = new Gson().newJsonReader(new FileReader(this.file));
      try {
          reader.beginArray();
          while(reader.hasNext()){
              parseLine(reader);
          }
          reader.endArray();
      } finally {
          reader.close();
      }
      isOpen = true;
    }

    private void parseLine(JsonReader line) throws IOException {
        // Reads exactly one array element per call, so the reader advances even when the element
        // is skipped.
        JsonElement element = TypeAdapters.JSON_ELEMENT.read(line);
        if(!(element instanceof JsonObject)){
            return;
        }
        JsonObject obj = (JsonObject) element;
	    if(!obj.has("message_type")){
          return;
        }
        String type = obj.get("message_type").getAsString();
        int offset = -1;
        // wb messages get offset -1 whether or not they carry a timestamp, and other types without
        // offset_timestamp are dropped. Example: a message with offset_timestamp 42 is offered to
        // the handlers at offset 42.
        if(type.equals("wb"))  {
            offset = -1;
        } else if(obj.has("offset_timestamp")){
            offset = obj.get("offset_timestamp").getAsInt();
        } else {
            return;
        }

        for(int i = 0; i < handlers.length; i++){
            if(handlers[i].handle(type, offset, obj)){
              break;
            }
        }
    }

    public List<? extends Message2> getMessages(int from, int to, boolean includeDocs, boolean full) {
        checkOpen();
        List<Message2> list = new LinkedList<>();
        for(int i = 0; i < handlers.length; i++){
            // The shapes handler is left out of the general scan; its shapes are added below only
            // for the document page that is current at to.
            if(handlers[i] == shapes){ // ignore
                continue;
            }
            List<Message2> found = handlers[i].getMessages(from, to);
            if(found != null && !found.isEmpty()){
                list.addAll(found);
            }
        }
        // With full false, getShapesInRange is used; MockServer's updates take this path with
        // offset to uid. With full true, getShapes is used, which covers the startup and seek
        // calls with from set to -1. Without includeDocs, no shapes are added.
        if(includeDocs && !full) {
            // 首先 获取当前的 doc id 和 page index
            DocMessage doc = (DocMessage) getMessageAt(to);
            if (doc != null) {
                List<Message2> found = shapes.getShapesInRange(doc.getDocId(), doc.getPage(),from, to);
                list.addAll(found);
            }
        } else if(includeDocs) {
            // 首先 获取当前的 doc id 和 page index
            DocMessage doc = (DocMessage) getMessageAt(to);
            if (doc != null) {
                List<Message2> found = shapes.getShapes(doc.getDocId(), doc.getPage(),from, to);
                list.addAll(found);
            }
        }
        return list;
    }

    public List<? extends Message2> getDocMessages(String id, int page, int from, int to){
        checkOpen();
        List<Message2> list = new LinkedList<>();
        List<Message2> found = shapes.getShapes(id, page, from, to);
        list.addAll(found);
        return list;
    }

    public List<? extends Message2> getRecords(){
        checkOpen();
        // A new list, so the caller can change it without touching the handler.
        return new ArrayList<>(docs.getRecords());
    }

    public List<? extends Message2> getUsers(int offset){
        checkOpen();
        List<Message2> list = new LinkedList<>();
        List<Message2> found = users.getUsers(offset);
        list.addAll(found);
        return list;
    }

    public Message2 getMessageAt(int offset) {
        checkOpen();
        return docs.getMessageAt(offset);
    }

    public List<? extends Message2> getNotices() {
        checkOpen();
        return notices.getNotices();
    }

    private void checkOpen(){
        if(!isOpen) {
            throw new IllegalStateException("信令文件还未打开");
        }
    }

}
