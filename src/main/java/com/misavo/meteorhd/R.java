package com.misavo.meteorhd;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_meteor=0x7f020000;
        public static final int bg1=0x7f020001;
        public static final int bg2=0x7f020002;
        public static final int bg3=0x7f020003;
        public static final int brickexplosion=0x7f020004;
        public static final int bricks=0x7f020005;
        public static final int brickshd=0x7f020006;
        public static final int brickshvga=0x7f020007;
        public static final int deviceexplosion=0x7f020008;
        public static final int dlg=0x7f020009;
        public static final int elements=0x7f02000a;
        public static final int elementshvga=0x7f02000b;
        public static final int fingerbar=0x7f02000c;
        public static final int font_all=0x7f02000d;
        public static final int help=0x7f02000e;
        public static final int menu_bg=0x7f02000f;
        public static final int menu_bghvga=0x7f020010;
        public static final int robotappear_alpha=0x7f020011;
        public static final int robots=0x7f020012;
        public static final int shield_magnet=0x7f020013;
        public static final int sparkle=0x7f020014;
        public static final int start=0x7f020015;
        public static final int start240=0x7f020016;
        public static final int starthvga=0x7f020017;
        public static final int title=0x7f020018;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int ballalways=0x7f040000;
        public static final int balldevice=0x7f040001;
        public static final int balldevicebottom=0x7f040002;
        public static final int balldevicemagnet=0x7f040003;
        public static final int ballrect=0x7f040004;
        public static final int ballrobot=0x7f040005;
        public static final int ballwall=0x7f040006;
        public static final int big=0x7f040007;
        public static final int bullet=0x7f040008;
        public static final int bulletbonus=0x7f040009;
        public static final int change=0x7f04000a;
        public static final int deviceexplode=0x7f04000b;
        public static final int enemybomb=0x7f04000c;
        public static final int explode=0x7f04000d;
        public static final int fastbonus=0x7f04000e;
        public static final int fireball=0x7f04000f;
        public static final int gc=0x7f040010;
        public static final int go=0x7f040011;
        public static final int lc=0x7f040012;
        public static final int life=0x7f040013;
        public static final int magnetbonus=0x7f040014;
        public static final int meteor2=0x7f040015;
        public static final int missile=0x7f040016;
        public static final int missilebonus=0x7f040017;
        public static final int mission1_android=0x7f040018;
        public static final int mission1_droid=0x7f040019;
        public static final int mission1_tablet800=0x7f04001a;
        public static final int mission2_android=0x7f04001b;
        public static final int mission2_droid=0x7f04001c;
        public static final int mission2_tablet800=0x7f04001d;
        public static final int mission3_android=0x7f04001e;
        public static final int mission3_droid=0x7f04001f;
        public static final int mission3_tablet800=0x7f040020;
        public static final int plasmaball=0x7f040021;
        public static final int robotappear=0x7f040022;
        public static final int seven=0x7f040023;
        public static final int shieldbonus=0x7f040024;
        public static final int slow=0x7f040025;
        public static final int smallbonus=0x7f040026;
        public static final int sorry=0x7f040027;
        public static final int supermissile=0x7f040028;
        public static final int supermissilebonus=0x7f040029;
        public static final int three=0x7f04002a;
        public static final int usualball=0x7f04002b;
        public static final int wall=0x7f04002c;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
