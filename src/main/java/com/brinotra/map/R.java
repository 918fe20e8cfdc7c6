package com.brinotra.map;

@SuppressWarnings("all")
public final class R {

	public static final class color {
		public static final int background_gradient_end = 0x7f070010;
		public static final int background_gradient_start = 0x7f07000f;
		public static final int black = 0x7f070018;
		public static final int black_opaque = 0x7f070017;
		public static final int default_background = 0x7f07001d;
		public static final int detail_background = 0x7f070013;
		public static final int fastlane_background = 0x7f070011;
		public static final int img_full_opaque = 0x7f070016;
		public static final int img_soft_opaque = 0x7f070015;
		public static final int orange = 0x7f07001b;
		public static final int orange_transparent = 0x7f07001a;
		public static final int search_opaque = 0x7f070012;
		public static final int soft_opaque = 0x7f070014;
		public static final int white = 0x7f070019;
		public static final int yellow = 0x7f07001c;
	}
	public static final class drawable {
		public static final int ic_device = 0x7f02018b;
		public static final int ic_loc = 0x7f02024d;
		public static final int ic_map_arrow_2x = 0x7f02025c;
		public static final int ic_map_cashier = 0x7f020260;
		public static final int ic_map_cashier_h = 0x7f020261;
		public static final int ic_map_compass = 0x7f020265;
		public static final int ic_map_daijin = 0x7f020266;
		public static final int ic_map_diyong = 0x7f020268;
		public static final int ic_map_duihuan = 0x7f020269;
		public static final int ic_map_elevator = 0x7f02026a;
		public static final int ic_map_elevator_h = 0x7f02026b;
		public static final int ic_map_escalator = 0x7f02026f;
		public static final int ic_map_escalator_h = 0x7f020270;
		public static final int ic_map_inertial_loc_point = 0x7f020274;
		public static final int ic_map_loc_arrow = 0x7f020275;
		public static final int ic_map_loc_point = 0x7f020276;
		public static final int ic_map_location = 0x7f020277;
		public static final int ic_map_path_change = 0x7f02027c;
		public static final int ic_map_path_end = 0x7f02027d;
		public static final int ic_map_path_start = 0x7f02027e;
		public static final int ic_map_round_start = 0x7f020284;
		public static final int ic_map_route_elevator = 0x7f020285;
		public static final int ic_map_route_escalator = 0x7f020286;
		public static final int ic_map_route_stairs = 0x7f020287;
		public static final int ic_map_service = 0x7f020289;
		public static final int ic_map_service_h = 0x7f02028a;
		public static final int ic_map_stair = 0x7f02028c;
		public static final int ic_map_stair_h = 0x7f02028d;
		public static final int ic_map_textpoint_blue_2x = 0x7f020291;
		public static final int ic_map_tiyan = 0x7f020292;
		public static final int ic_map_toilet = 0x7f020293;
		public static final int ic_map_toilet_h = 0x7f020294;
		public static final int ic_map_youhui = 0x7f020298;
		public static final int ic_map_zhekou = 0x7f020299;
	}
	public static final class string {
		public static final int app_name = 0x7f08000d;
	}
}
