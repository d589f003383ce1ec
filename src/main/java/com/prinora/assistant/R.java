package com.prinora.assistant;

public final class R {
    private R() {}

    public static final class color {
        public static int background = 2131034143;
        public static int surface = 2131034887;
        public static int card_bg = 2131034160;
        public static int accent = 2131034137;
        public static int text_primary = 2131034894;
        public static int text_secondary = 2131034895;
        public static int alum_text = 2131034140;
        public static int user_text = 2131034898;
        public static int bubble_tint = 2131034155;
        public static int online_green = 2131034870;
        public static int mute_red = 2131034867;
        public static int primary = 2131034871;
        public static int primary_variant = 2131034880;
        public static int border_color = 2131034148;

        private color() {}
    }

    public static final class drawable {
        public static int ic_clip = 2131165333;
        public static int ic_launcher = 2131165337;
        public static int ic_launcher_round = 2131165338;
        public static int ic_send_custom = 2131165348;
        public static int ic_mic_custom = 2131165342;
        public static int ic_volume_up_custom = 2131165351;
        public static int ic_volume_off_custom = 2131165350;
        public static int ic_keyboard_custom = 2131165336;
        public static int ic_settings_custom = 2131165349;
        public static int bg_bubble_user = 2131165307;
        public static int bg_bubble_alum = 2131165306;
        public static int bg_bubble = 2131165305;
        public static int bg_input = 2131165310;
        public static int bg_pill_header = 2131165311;
        public static int bg_floating_panel = 2131165309;
        public static int bg_circle_button = 2131165308;

        private drawable() {}
    }

    public static final class id {
        public static int headerActionBox = 2131230952;
        public static int scrollChat = 2131231128;
        public static int chatMessagesContainer = 2131230850;
        public static int layoutAttachmentPreview = 2131230980;
        public static int tvAttachmentName = 2131231238;
        public static int btnRemoveAttachment = 2131230829;
        public static int layoutBottomDock = 2131230981;
        public static int layoutInputBar = 2131230983;
        public static int btnToggleMute = 2131230834;
        public static int btnAttach = 2131230822;
        public static int btnMic = 2131230824;
        public static int btnSend = 2131230832;
        public static int etMessage = 2131230920;
        public static int layoutKeyboardInput = 2131230984;
        public static int etScreenPin = 2131230922;
        public static int btnSaveScreenPin = 2131230830;
        public static int layoutWaveContainer = 2131230985;
        public static int siriWaveView = 2131231153;
        public static int cardSettings = 2131230840;
        public static int switchBattery = 2131231186;
        public static int switchAccessibility = 2131231185;
        public static int titleBox = 2131231220;
        public static int tvHeader = 2131231239;
        public static int layoutHeader = 2131230982;
        public static int panelRoot = 2131231093;
        public static int panelScroll = 2131231094;
        public static int tvPanelStatus = 2131231241;
        public static int tvPanelUserSpeech = 2131231242;
        public static int tvStatus = 2131231243;
        public static int btnPanelKeyboardToggle = 2131230826;
        public static int btnPanelMute = 2131230827;
        public static int btnPanelClose = 2131230825;
        public static int tvPanelChatLog = 2131231240;
        public static int etPanelMessage = 2131230921;
        public static int btnPanelSend = 2131230828;
        public static int btnSetDefaultAssistant = 2131230833;
        public static int etServerUrl = 2131230923;
        public static int btnSaveServerUrl = 2131230831;
        public static int switchBubble = 2131231187;
        public static int btnCenterMic = 2131230823;
        public static int btnToggleSettings = 2131230835;
        public static int imgBubble = 2131230967;
        public static int avatarBox = 2131230808;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int layout_floating_bubble = 2131427375;
        public static int layout_floating_panel = 2131427376;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131623965;
        public static int channel_name = 2131623981;
        public static int channel_desc = 2131623980;
        public static int status_online = 2131624106;
        public static int accessibility_service_description = 2131623963;

        private string() {}
    }

    public static final class style {
        public static int Theme_ALUM = 2131689995;

        private style() {}
    }

    public static final class xml {
        public static int accessibility_service_config = 2131820544;
        public static int voice_interaction_service = 2131820545;

        private xml() {}
    }
}
