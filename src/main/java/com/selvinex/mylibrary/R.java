package com.selvinex.mylibrary;

public final class R {

	private R() {
	}

	public static final class drawable {
		public static final int btn_bg = 0x7f050009;
		public static final int dialog_bg = 0x7f05000a;
		public static final int sound_close = 0x7f05000b;
		public static final int sound_open = 0x7f05000c;
		
		
		private drawable() {
		}
	}
	
	public static final class id {

	    public static final int close = 0x7f060012;
	    public static final int frameShowTimes = 0x7f06001e;
	    public static final int imgSoundClose = 0x7f060021;
		public static final int player_layout = 0x7f06005d;
	    public static final int line = 0x7f060030;
	    public static final int resume = 0x7f060063;
	    public static final int show = 0x7f060067;
		public static final int surfaceView = 0x7f060069;
		public static final int tvCloseVideo = 0x7f060076;
		public static final int tvTotalTime = 0x7f060077;

		private id() {
		}
	}

    public static final class layout {

		public static final int layout_video_player = 0x7f07000b;
		public static final int activity_ad = 0x7f070000;
		public static final int dialog_ad = 0x7f070009;

		private layout() {
		}
	}

	public static final class style {

		public static final int Dialog_FullScreen = 0x7f0a0000;

		private style() {
		}
	}
}
