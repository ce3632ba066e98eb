/*
 * Reads one section at a time aloud through the platform TextToSpeech engine and reports progress
 * to a TtsListener and the ReaderView. init creates the engine and moves to the starting state.
 * The engine's init result is posted to the main thread, where onEngineInit either shuts the
 * engine down and reports failure, or applies the speech rate, installs a progress listener and
 * reports success. speak flushes the engine's queue and tags each utterance with a counter that
 * interrupt also bumps, so a finish for an utterance that was cut short is not reported as the
 * section being done. Every engine callback is reposted to a main-thread handler before it reads
 * currentSection, utterance or the listener.
 */
package com.tormedex.reader.disposable;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;
import com.tormedex.reader.model.TtsConfig;
import com.tormedex.reader.model.TtsSection;
import com.tormedex.reader.widget.ReaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import listener.TtsListener;

/**
 * Reads sections aloud through the platform TextToSpeech. State: 1 idle (no engine), 2 the engine
 * is starting, 3 ready or speaking.
 */
public class TtsManager {

    private static final int STATE_IDLE = 1;
    private static final int STATE_STARTING = 2;
    private static final int STATE_READY = 3;

    private final ReaderView readerView;
    /**
     * Engine callbacks can arrive off the main thread, so each one is reposted through this
     * handler before it touches the manager's fields or the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    private TtsListener listener = new TtsListener();
    private int state = STATE_IDLE;
    private float speechRate = 1.0f;
    private TtsSection currentSection;
    /**
     * The counter sent as the utterance id. speak and interrupt both increment it, and onDone
     * reports only when the id equals the current count. For example, speak sends "5"; interrupt
     * raises the count to 6; a late onDone("5") is then ignored.
     */
    private int utterance;

    public TtsManager(ReaderView readerView) {
        this.readerView = readerView;
    }

    public int getState() {
        return state;
    }

    public void init(TtsConfig config, TtsListener ttsListener) {
        // A null listener is replaced by a default TtsListener so later calls need no null checks.
        // A null config gives normal speed.
        listener = ttsListener == null ? new TtsListener() : ttsListener;
        speechRate = config == null ? 1.0f : config.speechRate;
        state = STATE_STARTING;
        tts = new TextToSpeech(readerView.getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only TextToSpeech.SUCCESS counts as a successful start; any other status
                        // goes down the failure path.
                        onEngineInit(status == TextToSpeech.SUCCESS);
                    }
                });
            }
        });
    }

    private void onEngineInit(boolean success) {
        // Drops a stale init. If stop ran before the engine reported, the state is idle and tts is
        // null, so the callback does nothing.
        if (state != STATE_STARTING || tts == null) {
            return;
        }
        if (!success) {
            // The engine is released before onInit(false), so the listener already sees the idle
            // state.
            shutdown();
            listener.onInit(false);
            return;
        }
        state = STATE_READY;
        // setSpeed only stores the rate while the engine is starting; the stored rate takes effect
        // here.
        tts.setSpeechRate(speechRate);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(final String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TtsSection section = currentSection;
                        // Reports only the utterance that is still current and only while a
                        // section is set. stop clears the section, so a finish arriving after stop
                        // is ignored.
                        if (section != null && String.valueOf(utterance).equals(utteranceId)) {
                            listener.onSectionDone(section);
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Errors are reported whatever the utterance id, including for an
                        // utterance that has been replaced.
                        listener.onError();
                    }
                });
            }

            @Override
            public void onRangeStart(String utteranceId, int start, final int end, int frame) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the offset where the spoken range ends, within the utterance
                        // text, so the view can follow the speech.
                        readerView.syncTtsSection(end);
                    }
                });
            }
        });
        listener.onInit(true);
    }

    public TtsSection getCurrentSection() {
        return currentSection;
    }

    public void speak(TtsSection section) {
        // The section is remembered before the checks, so resume can speak it later even if it
        // could not be spoken now.
        currentSection = section;
        if (state != STATE_READY || tts == null || section == null || TextUtils.isEmpty(section.text)) {
            return;
        }
        utterance++;
        // QUEUE_FLUSH discards whatever is queued or playing, so only the newest section is
        // spoken.
        tts.speak(section.text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(utterance));
    }

    /**
     * Cuts the current utterance short; the engine stays ready.
     */
    public void interrupt() {
        if (tts != null && state == STATE_READY) {
            // Bumped before stop, so any onDone still arriving for the stopped utterance no longer
            // matches.
            utterance++;
            tts.stop();
        }
    }

    public void pause() {
        // Pausing keeps no position; resume speaks the whole current section again.
        interrupt();
    }

    /**
     * Reads the current section again from its start.
     */
    public void resume() {
        speak(currentSection);
    }

    public void stop() {
        interrupt();
        // Cleared before shutdown so no later callback reports a finished section.
        currentSection = null;
        shutdown();
    }

    private void shutdown() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        // Set to idle even when there was no engine, which lets init start fresh.
        state = STATE_IDLE;
    }

    /**
     * Speech rate as a number, 1 being normal speed.
     */
    public void setSpeed(String speed) {
        try {
            // A string that does not parse leaves the old rate unchanged; for example "1.5" sets a
            // rate of 1.5.
            speechRate = Float.parseFloat(speed);
        } catch (NumberFormatException e) {
            ALog.printStackTrace(e);
            return;
        }
        // When the engine is not ready, the rate is kept and onEngineInit applies it.
        if (tts != null && state == STATE_READY) {
            tts.setSpeechRate(speechRate);
        }
    }

    /**
     * Picks the engine's voice at this index, voices sorted by name.
     */
    public void setVoicePlusType(int type) {
        if (tts == null || state != STATE_READY) {
            return;
        }
        List<Voice> voices = voices();
        // An index outside the sorted list leaves the voice unchanged.
        if (type >= 0 && type < voices.size()) {
            tts.setVoice(voices.get(type));
        }
    }

    /**
     * Picks the engine's voice with this name.
     */
    public void setVoiceLocalType(String type, String ssml) {
        if (tts == null || state != STATE_READY) {
            return;
        }
        for (Voice voice : voices()) {
            // Exact, case-sensitive name match. If no voice matches, the current voice stays.
            if (voice.getName().equals(type)) {
                tts.setVoice(voice);
                return;
            }
        }
    }

    private List<Voice> voices() {
        List<Voice> list = new ArrayList<>();
        // getVoices may return null; that is treated as no voices.
        Set<Voice> set = tts.getVoices();
        if (set != null) {
            list.addAll(set);
        }
        // Sorting by name gives a stable order, so the same index chooses the same voice from one
        // call to the next.
        Collections.sort(list, new Comparator<Voice>() {
            @Override
            public int compare(Voice a, Voice b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return list;
    }

    public void requestAudioFocus(AudioManager.OnAudioFocusChangeListener focusListener) {
        AudioManager audioManager = (AudioManager) readerView.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Asks for lasting focus on the music stream. The same listener must be passed to
            // abandonAudioFocus to release it.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener focusListener) {
        AudioManager audioManager = (AudioManager) readerView.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
