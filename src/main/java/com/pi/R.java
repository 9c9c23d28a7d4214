package com.pi;

public final class R {
    public static final class array {
        public static final int effects=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int button_text=0x7f060000;
    }
    public static final class drawable {
        public static final int apply_button=0x7f020000;
        public static final int apply_button_d=0x7f020001;
        public static final int apply_button_xml=0x7f020002;
        public static final int background=0x7f020003;
        public static final int background_news=0x7f020004;
        public static final int button=0x7f020005;
        public static final int button_d=0x7f020006;
        public static final int button_xml=0x7f020007;
        public static final int dark=0x7f020008;
        public static final int down_bar=0x7f020009;
        public static final int facebook_icon=0x7f02000a;
        public static final int fav_bar=0x7f02000b;
        public static final int favorites=0x7f02000c;
        public static final int favorites_d=0x7f02000d;
        public static final int favorites_xml=0x7f02000e;
        public static final int feed=0x7f02000f;
        public static final int feed_bar=0x7f020010;
        public static final int feed_d=0x7f020011;
        public static final int feed_xml=0x7f020012;
        public static final int flogin=0x7f020013;
        public static final int flogin_button=0x7f020014;
        public static final int flogin_down=0x7f020015;
        public static final int flogout=0x7f020016;
        public static final int flogout_button=0x7f020017;
        public static final int flogout_down=0x7f020018;
        public static final int icon=0x7f020019;
        public static final int info=0x7f02001a;
        public static final int info_bar=0x7f02001b;
        public static final int info_d=0x7f02001c;
        public static final int info_xml=0x7f02001d;
        public static final int left_arrow=0x7f02001e;
        public static final int news_bar=0x7f02001f;
        public static final int right_arrow=0x7f020020;
        public static final int selector=0x7f020021;
        public static final int settings=0x7f020022;
        public static final int settings_d=0x7f020023;
        public static final int share=0x7f020024;
        public static final int share_bar=0x7f020025;
        public static final int share_d=0x7f020026;
        public static final int splash_screen=0x7f020027;
        public static final int square=0x7f020028;
        public static final int square_gray=0x7f020029;
        public static final int transp_layer=0x7f02002a;
    }
    public static final class id {
        public static final int ButtonNext=0x7f08000c;
        public static final int ButtonPrevious=0x7f08000d;
        public static final int ImageViewContent=0x7f080003;
        public static final int ImageViewFrame=0x7f080002;
        public static final int ImageViewMain=0x7f080011;
        public static final int apply=0x7f08001f;
        public static final int buttonApply=0x7f080014;
        public static final int buttonBack=0x7f080013;
        public static final int buttonFacebook=0x7f080017;
        public static final int buttonMMS=0x7f080016;
        public static final int buttonSave=0x7f080015;
        public static final int fupload=0x7f080022;
        public static final int gallery1=0x7f080012;
        public static final int gridView=0x7f08000b;
        public static final int imageButtonFavourites=0x7f080006;
        public static final int imageButtonFeed=0x7f080005;
        public static final int imageButtonInfo=0x7f080009;
        public static final int imageButtonNews=0x7f080008;
        public static final int imageButtonShare=0x7f080007;
        public static final int imageLogo=0x7f08000f;
        public static final int imageView1=0x7f080000;
        public static final int imageViewLogo=0x7f08000a;
        public static final int innerRelativeLayout=0x7f080001;
        public static final int login=0x7f08001e;
        public static final int menuBar=0x7f080004;
        public static final int progressBar=0x7f08000e;
        public static final int radio0=0x7f080019;
        public static final int radio1=0x7f08001a;
        public static final int radio2=0x7f08001b;
        public static final int radio3=0x7f08001c;
        public static final int radio4=0x7f08001d;
        public static final int radioGroup1=0x7f080018;
        public static final int save=0x7f080020;
        public static final int send=0x7f080021;
        public static final int textView1=0x7f080010;
    }
    public static final class layout {
        public static final int close=0x7f030000;
        public static final int fav_item=0x7f030001;
        public static final int favourites=0x7f030002;
        public static final int feed=0x7f030003;
        public static final int filter_item=0x7f030004;
        public static final int info=0x7f030005;
        public static final int row=0x7f030006;
        public static final int set_effect=0x7f030007;
        public static final int settings=0x7f030008;
        public static final int splash=0x7f030009;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
