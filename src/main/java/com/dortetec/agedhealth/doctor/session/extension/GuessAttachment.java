/*
 * A rock-paper-scissors message attachment whose throw is picked at random once, when it is
 * constructed, and never changes afterwards.
 */
package com.dortetec.agedhealth.doctor.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Random;

/**
 * A rock-paper-scissors throw, chosen at random when made.
 */
public class GuessAttachment implements MsgAttachment {

    public enum Guess {
        Shitou("石头"),
        Jiandao("剪刀"),
        Bu("布");

        private final String desc;

        Guess(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    private final Guess value;

    public GuessAttachment() {
        Guess[] all = Guess.values();
        // values() has three entries, so nextInt(3) yields 0, 1 or 2, mapping to Shitou, Jiandao
        // or Bu with equal chance.
        value = all[new Random().nextInt(all.length)];
    }

    public Guess getValue() {
        return value;
    }
}
