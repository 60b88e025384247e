package com.syrevan.iasurv2.resources;

public final class R {
	private R() {}

	public static final class drawable {
		private drawable() {}

		public static final int ic_launcher=0x7f0600a6;

		public static final int ic_launcher_background=0x7f0600a7;

		public static final int ic_launcher_foreground=0x7f0600a8;

		public static final int ic_launcher_round=0x7f0600a9;

	}

	public static final class string {
		private string() {}

		public static final int app_id=0x7f0b0028;

	}

}
