/*
 * Plays short effect sounds through one shared SoundPool that allows up to five streams at once.
 * loadSounds creates the pool once and maps the numbers 1 to 7 to loaded raw resources. playSound
 * loads on demand and plays only while the user's sound option is on. It logs, rather than throws,
 * on an unknown number or any error.
 */
package app.alvolia;

import android.content.Context;
import android.media.SoundPool;

import app.debug.Logger;
import talnetia.alvolia_fan.R;

import java.util.HashMap;

public class SoundManager {
    private static SoundPool soundPool;
    static HashMap<Integer, Integer> soundIds;


    public static void loadSounds(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(5).build();


            soundIds = new HashMap<>();
            soundIds.put(1, soundPool.load(context, R.raw.hourly_bonus, 1));
            soundIds.put(2, soundPool.load(context, R.raw.hint_letter, 1));
            soundIds.put(3, soundPool.load(context, R.raw.hourly_bonus_ding, 1));
            soundIds.put(4, soundPool.load(context, R.raw.win, 1));
            soundIds.put(5, soundPool.load(context, R.raw.word_correct, 1));
            soundIds.put(6, soundPool.load(context, R.raw.fireworks_1, 1));
            soundIds.put(7, soundPool.load(context, R.raw.fireworks_2, 1));
        }
    }

    public static void playSound(Context context, Integer i) {
        try {
            if (UserManager.getInstance().getOptions().isSounds()) {
                if (soundPool == null) loadSounds(context);
                Integer soundId = soundIds.get(i);
                if (soundId != null) {
                    // For example, playSound(ctx, 4) plays the win sound once at full volume on
                    // both channels and normal rate.
                    soundPool.play(soundId, 1.0F, 1.0f, 1, 0, 1.0f);
                } else Logger.logDebug("SoundsManager", "Sound not found");
            }
            } catch (Exception e){
                Logger.logDebug("SoundsManager", "playSound error " + e);
            }
        }
    }
