package com.tencent.rtmp.liteavsdk;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static final int fill = 2131165343;
    public static final int none = 2131165474;
  }

  public static final class string {
    private string() {}

    public static final int N_A = 2131558400;
    public static final int TrackType_audio = 2131558401;
    public static final int TrackType_metadata = 2131558402;
    public static final int TrackType_subtitle = 2131558403;
    public static final int TrackType_timedtext = 2131558404;
    public static final int TrackType_unknown = 2131558405;
    public static final int TrackType_video = 2131558406;
    public static final int VideoView_ar_16_9_fit_parent = 2131558407;
    public static final int VideoView_ar_4_3_fit_parent = 2131558408;
    public static final int VideoView_ar_aspect_fill_parent = 2131558409;
    public static final int VideoView_ar_aspect_fit_parent = 2131558410;
    public static final int VideoView_ar_aspect_wrap_content = 2131558411;
    public static final int VideoView_ar_match_parent = 2131558412;
    public static final int VideoView_error_button = 2131558413;
    public static final int VideoView_error_text_invalid_progressive_playback = 2131558414;
    public static final int VideoView_error_text_unknown = 2131558415;
    public static final int VideoView_player_AndroidMediaPlayer = 2131558416;
    public static final int VideoView_player_IjkExoMediaPlayer = 2131558417;
    public static final int VideoView_player_IjkMediaPlayer = 2131558418;
    public static final int VideoView_player_none = 2131558419;
    public static final int VideoView_render_none = 2131558420;
    public static final int VideoView_render_surface_view = 2131558421;
    public static final int VideoView_render_texture_view = 2131558422;
    public static final int a_cache = 2131558423;
    public static final int app_name = 2131558463;
    public static final int bit_rate = 2131558465;
    public static final int close = 2131558466;
    public static final int exit = 2131558759;
    public static final int fps = 2131558760;
    public static final int ijkplayer_dummy = 2131558784;
    public static final int load_cost = 2131558786;
    public static final int media_information = 2131558787;
    public static final int mi__selected_audio_track = 2131558788;
    public static final int mi__selected_subtitle_track = 2131558789;
    public static final int mi__selected_video_track = 2131558790;
    public static final int mi_bit_rate = 2131558791;
    public static final int mi_channels = 2131558792;
    public static final int mi_codec = 2131558793;
    public static final int mi_frame_rate = 2131558794;
    public static final int mi_language = 2131558795;
    public static final int mi_length = 2131558796;
    public static final int mi_media = 2131558797;
    public static final int mi_pixel_format = 2131558798;
    public static final int mi_player = 2131558799;
    public static final int mi_profile_level = 2131558800;
    public static final int mi_resolution = 2131558801;
    public static final int mi_sample_rate = 2131558802;
    public static final int mi_stream_fmt1 = 2131558803;
    public static final int mi_type = 2131558804;
    public static final int recent = 2131558805;
    public static final int sample = 2131558806;
    public static final int seek_cost = 2131558808;
    public static final int seek_load_cost = 2131558809;
    public static final int settings = 2131558810;
    public static final int show_info = 2131558811;
    public static final int tcp_speed = 2131558814;
    public static final int toggle_player = 2131558815;
    public static final int toggle_ratio = 2131558816;
    public static final int toggle_render = 2131558817;
    public static final int tracks = 2131558818;
    public static final int v_cache = 2131558842;
    public static final int vdec = 2131558843;
  }
}
