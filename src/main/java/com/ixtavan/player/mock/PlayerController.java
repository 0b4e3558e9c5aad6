/*
 * Gives callers one handle over a MockServer that can be replaced. open releases any previous
 * server and builds a new one from the signal file and the segments. Each request is forwarded to
 * the current server and does nothing while no server is open, either before open or after
 * destroy. Replies come back through serverListener to whichever listener is set at delivery time.
 */
package com.ixtavan.player.mock;

import com.ixtavan.player.mock.message.Message2;
import com.ixtavan.player.mock.signal.FileSegment;
import com.ixtavan.player.mock.signal.SignalFile;
import com.ixtavan.player.mock.signal.SignalSource;

import java.io.File;
import java.util.List;

public class PlayerController {

    private MockServer server;

    private Listener listener;

    /**
     * Relays the server's replies and replaces the server's null controller argument with this
     * controller. It runs on the server's worker thread and reads the listener field on each
     * delivery, so the listener can be changed at any time.
     */
    private Listener serverListener = new Listener() {
        @Override
        public void onMessages(PlayerController controller, List<? extends Message2> messages) {
            if(listener != null){
                listener.onMessages(PlayerController.this, messages);
            }
        }
    };

    /**
     * Each open creates a new server and worker thread, after releasing the previous server.
     */
    public void open(File signal, FileSegment[] segments){
        destroy();
        server = new MockServer(new SignalFile(signal), new SignalSource(segments));
        server.setListener(serverListener);
    }

    public void destroy(){
        if(server != null){
            server.release();
        }
        server = null;
    }

    public void start(){
        // Like every request method below, this silently does nothing when no server is open.
        if(server == null){
            return;
        }
        server.start();
    }

    public void pause(){
        if(server == null){
            return;
        }
        server.pause();
    }

    public void seekTo(int offset){
        if(server == null){
            return;
        }
        server.seekTo(offset);
    }

    public void speedUp(float speed){
        if(server == null){
            return;
        }
        server.speedUp(speed);
    }
    
    public void updatePosition(int position){
        if(server == null){
            return;
        }
        server.updatePosition(position);
    }

    public void getDocShapes(String id, int page){
        if(server == null){
            return;
        }
        server.getDocShapes(id, page);
    }

    public void getAllUsers(){
        if(server == null){
            return;
        }
        server.getAllUsers();
    }

    public void setClearMessageOnly(boolean value){
        if(server == null){
            return;
        }
        server.setClearMessageOnly(value);
    }

    public void requestAnnouncement(){
        if(server == null){
            return;
        }
        server.requestAnnouncement();
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    /**
     * Receives message batches on the server's worker thread, not on the thread that made the
     * request.
     */
    public interface Listener{
        void onMessages(PlayerController controller, List<? extends Message2> messages);
    }

}
