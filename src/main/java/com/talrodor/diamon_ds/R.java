package com.talrodor.diamon_ds;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int gfx_hq_bg_pln = 2130837504;

		public static final int gfx_hq_bg_tlt = 2130837505;

		public static final int gfx_hq_can = 2130837506;

		public static final int gfx_hq_can_lsr = 2130837507;

		public static final int gfx_hq_dim = 2130837508;

		public static final int gfx_hq_emp = 2130837509;

		public static final int gfx_hq_enm = 2130837510;

		public static final int gfx_hq_frg = 2130837511;

		public static final int gfx_hq_items = 2130837512;

		public static final int gfx_hq_obj = 2130837513;

		public static final int gfx_hq_pad_large = 2130837514;

		public static final int gfx_hq_pad_small = 2130837515;

		public static final int gfx_hq_rbt_mov = 2130837516;

		public static final int gfx_hq_rbt_rot = 2130837517;

		public static final int gfx_hq_rbt_tel = 2130837518;

		public static final int gfx_hq_sht = 2130837519;

		public static final int gfx_hq_tlp = 2130837520;

		public static final int gfx_hq_wall = 2130837521;

		public static final int gfx_hq_wb = 2130837522;

		public static final int gfx_std_bg_pln = 2130837523;

		public static final int gfx_std_bg_tlt = 2130837524;

		public static final int gfx_std_can = 2130837525;

		public static final int gfx_std_can_lsr = 2130837526;

		public static final int gfx_std_dim = 2130837527;

		public static final int gfx_std_emp = 2130837528;

		public static final int gfx_std_enm = 2130837529;

		public static final int gfx_std_frg = 2130837530;

		public static final int gfx_std_items = 2130837531;

		public static final int gfx_std_obj = 2130837532;

		public static final int gfx_std_pad_large = 2130837533;

		public static final int gfx_std_pad_small = 2130837534;

		public static final int gfx_std_rbt_mov = 2130837535;

		public static final int gfx_std_rbt_rot = 2130837536;

		public static final int gfx_std_rbt_tel = 2130837537;

		public static final int gfx_std_sht = 2130837538;

		public static final int gfx_std_tlp = 2130837539;

		public static final int gfx_std_wall = 2130837540;

		public static final int gfx_std_wb = 2130837541;

		public static final int gfx_sys_abt_a = 2130837542;

		public static final int gfx_sys_abt_b = 2130837543;

		public static final int gfx_sys_bg_opt = 2130837544;

		public static final int gfx_sys_fnt_large = 2130837545;

		public static final int gfx_sys_fnt_small = 2130837546;

		public static final int gfx_sys_int = 2130837547;

		public static final int gfx_sys_screen_a = 2130837548;

		public static final int gfx_sys_screen_e = 2130837549;

		public static final int gfx_sys_screen_t = 2130837550;

		public static final int gfx_sys_vol = 2130837551;

		public static final int gfx_sys_wb = 2130837552;

		public static final int ic_launcher = 2130837553;

		public static final int user_icon = 2130837554;
	}

	public static final class layout {
		public static final int main = 2130903040;
	}

	public static final class raw {
		public static final int f01 = 2130968576;

		public static final int f02 = 2130968577;

		public static final int f03 = 2130968578;

		public static final int f04 = 2130968579;

		public static final int f05 = 2130968580;

		public static final int f06 = 2130968581;

		public static final int f07 = 2130968582;

		public static final int f08 = 2130968583;

		public static final int f09 = 2130968584;

		public static final int f10 = 2130968585;

		public static final int f11 = 2130968586;

		public static final int f12 = 2130968587;

		public static final int levels = 2130968588;
	}

	public static final class string {
		public static final int app_name = 2131034113;

		public static final int hello = 2131034112;
	}
}
