package org.MelneRix;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bomb=0x7f040000;
        public static final int bubble=0x7f040001;
        public static final int button=0x7f040002;
        public static final int buttonfalse=0x7f040003;
        public static final int buy=0x7f040004;
        public static final int coin=0x7f040005;
        public static final int cratevash=0x7f040006;
        public static final int dug=0x7f040007;
        public static final int fishkill=0x7f040008;
        public static final int gameplay=0x7f040009;
        public static final int gong=0x7f04000a;
        public static final int hook=0x7f04000b;
        public static final int hookhittingwater=0x7f04000c;
        public static final int lotsbubble=0x7f04000d;
        public static final int newfish=0x7f04000e;
        public static final int newrecord=0x7f04000f;
        public static final int nfmainmenu=0x7f040010;
        public static final int rodcasing=0x7f040011;
        public static final int slash_air=0x7f040012;
        public static final int slash_fish=0x7f040013;
        public static final int splash=0x7f040014;
        public static final int summary=0x7f040015;
        public static final int window=0x7f040016;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
