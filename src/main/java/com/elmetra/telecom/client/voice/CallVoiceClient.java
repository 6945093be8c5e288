/*
 * Runs two-way call audio on the client. A capture thread reads 8 kHz signed 8-bit mono microphone
 * audio in 800-byte chunks, 100 ms each, and sends each full chunk to the server. A playback
 * thread takes chunks queued by play, scales them by the volume setting and writes them out. Both
 * loops run on the shared volatile running flag, and onCallStateChanged starts them on ACCEPTED
 * and stops them on any other event.
 */
package com.elmetra.telecom.client.voice;

import com.elmetra.telecom.ElmeTraNetwork;
import com.elmetra.telecom.client.ClientState;
import com.elmetra.telecom.network.packet.C2SVoicePacket;
import com.elmetra.telecom.network.packet.S2CCallEventPacket;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@OnlyIn(Dist.CLIENT)
public final class CallVoiceClient {

    private static final Logger LOGGER = LogManager.getLogger("elmetra");

    private static final int SAMPLE_RATE = 8000;
    private static final int CHUNK = 800;

    private static volatile boolean running = false;
    private static Thread captureThread;
    private static Thread playbackThread;
    /**
     * Holds at most 20 chunks, about 2 seconds of 800-byte audio, so playback delay stays bounded.
     */
    private static final BlockingQueue<byte[]> playbackQueue = new ArrayBlockingQueue<>(20);

    private CallVoiceClient() {}

    public static void onCallStateChanged(S2CCallEventPacket.Event event) {
        if (event == S2CCallEventPacket.Event.ACCEPTED) {
            start();
        } else {
            stop();
        }
    }

    public static synchronized void start() {
        // A repeated ACCEPTED event while running starts no further threads.
        if (running) return;
        running = true;
        // Clearing drops chunks left over from an earlier call.
        playbackQueue.clear();
        startCapture();
        startPlayback();
    }

    public static synchronized void stop() {
        // Clearing the flag ends both loops at their next check. The interrupt also wakes a
        // waiting playback poll, which then ends that thread through its InterruptedException
        // catch.
        running = false;
        if (captureThread != null) { captureThread.interrupt(); captureThread = null; }
        if (playbackThread != null) { playbackThread.interrupt(); playbackThread = null; }
        playbackQueue.clear();
    }

    private static void startCapture() {
        captureThread = new Thread(() -> {
            AudioFormat fmt = new AudioFormat(SAMPLE_RATE, 8, 1, true, false);
            try (TargetDataLine line = AudioSystem.getTargetDataLine(fmt)) {
                // The line buffer is 3200 bytes, which is four chunks or 400 ms.
                line.open(fmt, CHUNK * 4);
                line.start();
                byte[] buf = new byte[CHUNK];

                // The loop also ends once the call state leaves ACCEPTED, even before stop runs.
                while (running && ClientState.callState == S2CCallEventPacket.Event.ACCEPTED) {
                    int read = line.read(buf, 0, CHUNK);
                    // Reads go on while muted or in airplane mode, so the line keeps draining and
                    // only partial reads and those states skip sending. The clone gives each
                    // packet its own bytes, since buf is overwritten on the next read.
                    if (read == CHUNK && !ClientState.muted && !ClientState.airplaneMode) {
                        ElmeTraNetwork.sendToServer(new C2SVoicePacket(buf.clone()));
                    }
                }
                line.stop();
                line.close();
            } catch (LineUnavailableException e) {
                LOGGER.warn("Call voice capture unavailable: {}", e.toString());
            } catch (Exception e) {
                LOGGER.warn("Call voice capture error: {}", e.toString());
            }
        }, "elmetra-voice-capture");
        // A daemon thread does not keep the JVM running at exit.
        captureThread.setDaemon(true);
        captureThread.start();
    }

    private static void startPlayback() {
        playbackThread = new Thread(() -> {
            AudioFormat fmt = new AudioFormat(SAMPLE_RATE, 8, 1, true, false);
            try (SourceDataLine line = AudioSystem.getSourceDataLine(fmt)) {
                line.open(fmt);
                line.start();
                byte[] buf = new byte[CHUNK];

                while (running) {
                    byte[] chunk = playbackQueue.poll(200, TimeUnit.MILLISECONDS);
                    if (chunk != null && chunk.length > 0) {
                        // Chunks longer than 800 bytes are cut to 800.
                        int len = Math.min(chunk.length, buf.length);
                        // Muting stops only the microphone, so the other party is still heard.
                        // Speaker forces full gain. Otherwise volume 50 halves each sample,
                        // and results are clamped to the byte range -128 to 127.
                        float gain = (ClientState.speakerOn ? 100 : ClientState.volume) / 100f;
                        for (int i = 0; i < len; i++)
                            buf[i] = (byte) Math.max(-128, Math.min(127,
                                            Math.round(chunk[i] * gain)));
                        line.write(buf, 0, len);
                    }
                }
                line.stop();
                line.close();
            } catch (LineUnavailableException | InterruptedException e) {
                LOGGER.warn("Call voice playback unavailable: {}", e.toString());
            } catch (Exception e) {
                LOGGER.warn("Call voice playback error: {}", e.toString());
            }
        }, "elmetra-voice-playback");
        playbackThread.setDaemon(true);
        playbackThread.start();
    }

    public static void play(byte[] pcm) {
        if (pcm == null || pcm.length == 0) return;
        // When the queue is full, the oldest chunk at the head is removed to make room for the new
        // one.
        if (!playbackQueue.offer(pcm)) { playbackQueue.poll(); playbackQueue.offer(pcm); }
    }
}
