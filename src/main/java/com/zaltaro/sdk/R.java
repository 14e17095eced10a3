package com.zaltaro.sdk;

public final class R {
    private R() {}

    public static final class anim {
    	public static final int umcsdk_anim_loading = 0x7f010000;
    	
        private anim() {}
    }

    public static final class style {
        public static final int ActivityDialogStyle = 0x7f080000;

        private style() {}
    }

    public static final class string {
        public static final int float_menu_cs = 0x7f070001;
        public static final int float_menu_uc = 0x7f070002;
        public static final int float_menu_zx = 0x7f070003;
        
    	public static final int network_error = 0x7f070007;
        
    	private string() {}
    }

    public static final class drawable {
    	public static final int btn_close = 0x7f040000;
    	public static final int jverify_dialog_bg = 0x7f040001;
    	public static final int logo_login_land = 0x7f040002;
    	public static final int public_float_menu_bg = 0x7f040003;
    	public static final int public_ic_float_cs = 0x7f040004;
    	public static final int public_ic_float_uc = 0x7f040005;
    	public static final int public_main_view_bg = 0x7f040006;
        public static final int public_sdk_float_icon = 0x7f040007;
        public static final int umcsdk_check_image = 0x7f040009;
		public static final int umcsdk_exception_bg = 0x7f04000a;
		public static final int umcsdk_exception_icon = 0x7f04000b;
		public static final int umcsdk_get_smscode_btn_bg = 0x7f04000c;
		public static final int umcsdk_load_complete_w = 0x7f04000d;
		public static final int umcsdk_load_dot_white = 0x7f04000e;
		public static final int umcsdk_login_btn_bg = 0x7f04000f;
		public static final int umcsdk_login_btn_normal = 0x7f040010;
		public static final int umcsdk_login_btn_press = 0x7f040011;
		public static final int umcsdk_login_btn_unable = 0x7f040012;
		public static final int umcsdk_mobile_logo = 0x7f040013;
		public static final int umcsdk_return_bg = 0x7f040014;
		public static final int umcsdk_shape_input = 0x7f040015;
		public static final int umcsdk_sms_normal = 0x7f040016;
		public static final int umcsdk_sms_press = 0x7f040017;
		public static final int umcsdk_sms_unable = 0x7f040018;
		public static final int umcsdk_toast_bg = 0x7f040019;
		public static final int umcsdk_uncheck_image = 0x7f04001a;
        
        private drawable() {}
    }

    public static final class id {
    	public static final int tv_cs = 0x7f05000b;
    	public static final int tv_uc = 0x7f05000c;
    	public static final int view_float = 0x7f05000f;
        private id() {}
    }

    public static final class layout {
        public static final int public_sdk_float_menu = 0x7f060001;

    	
    	private layout() {}
    }

    public static final class dimen {
        public static final int float_menu_offset = 0x7f030000;
        public static final int float_view_size = 0x7f030001;
        
        private dimen() {}
    }
}
