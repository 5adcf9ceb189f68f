package cn.mitenix.kartor3;

public final class R {
    public static final class string {
        
        public static final int new_edit=0x7f08040f;
        
        public static final int new_info_notice=0x7f080410;
        
        public static final int new_message_push_type_all=0x7f080411;
        
        public static final int new_message_push_type_close=0x7f080412;
        
        public static final int new_message_setting=0x7f080413;
        
        public static final int new_scene=0x7f080414;
        
        public static final int news_notice=0x7f080415;
        
        public static final int next_step=0x7f080416;
        
        public static final int next_target=0x7f080417;
        
        public static final int noGroup=0x7f080418;
        
        public static final int no_car_data_prompt=0x7f080419;
        
        public static final int no_car_joined=0x7f08041a;
        
        public static final int no_chose=0x7f08041b;
        
        public static final int no_download=0x7f08041c;
        
        public static final int no_download_tip=0x7f08041d;
        
        public static final int no_driving_data=0x7f08041e;
        
        public static final int no_find_track=0x7f08041f;
        
        public static final int no_find_track_dot=0x7f080420;
        
        public static final int no_medal=0x7f080421;
        
        public static final int no_medal_future=0x7f080422;
        
        public static final int no_more=0x7f080423;
        
        public static final int no_more_data=0x7f080424;
        
        public static final int no_net=0x7f080425;
        
        public static final int no_new_version_now=0x7f080426;
        
        public static final int no_nlocation=0x7f080427;
        
        public static final int no_park_info=0x7f080428;
        
        public static final int no_phone_friend=0x7f080429;
        
        public static final int no_phone_location=0x7f08042a;
        
        public static final int no_prolong=0x7f08042b;
        
        public static final int no_publish_comment=0x7f08042c;
        
        public static final int no_publish_topic=0x7f08042d;
        
        public static final int no_result=0x7f08042e;
        
        public static final int no_search_recult=0x7f08042f;
        
        public static final int no_search_user=0x7f080430;
        
        public static final int no_speaking=0x7f080431;
        
        public static final int nonsupport_activity=0x7f080432;
        
        public static final int not_have_public_acount=0x7f080433;
        
        public static final int not_open_msg_notice=0x7f080434;
        
        public static final int not_set_group_card=0x7f080435;
        
        public static final int not_support_for_this=0x7f080436;
        
        public static final int notice_inspection=0x7f080437;
        
        public static final int notice_insurance=0x7f080438;
        
        public static final int notice_maintain=0x7f080439;
        
        public static final int odb_device_name=0x7f08043a;
        
        public static final int one_day_close_share=0x7f08043b;
        
        public static final int open_warn=0x7f08043c;
        
        public static final int organization_time=0x7f08043d;
        
        public static final int p2c_car_break_rule_my_message=0x7f08043e;
        
        public static final int p2c_car_condition_my_message=0x7f08043f;
        
        public static final int p2c_car_current_position_my_message=0x7f080440;
        
        public static final int p2c_car_dynamic_my_message=0x7f080441;
        
        public static final int p2c_car_history_position_my_message=0x7f080442;
        
        public static final int p2c_car_history_trace_my_message=0x7f080443;
        
        public static final int p2c_car_inform_my_message=0x7f080444;
        
        public static final int p2c_car_pk_car_message=0x7f080445;
        
        public static final int p2c_car_position_my_message=0x7f080446;
        
        public static final int p2c_challenge_pk_car_message=0x7f080447;
        
        public static final int p2c_get_car_break_rule_my_message=0x7f080448;
        
        public static final int p2c_get_car_condition_my_message=0x7f080449;
        
        public static final int p2c_get_car_fuelc_my_message_date=0x7f08044a;
        
        public static final int p2c_get_car_mileage_my_message_date=0x7f08044b;
        
        public static final int p2c_get_car_position_my_message=0x7f08044c;
        
        public static final int p2c_pk_comfort_my_message=0x7f08044d;
        
        public static final int p2c_pk_driving_time_my_message=0x7f08044e;
        
        public static final int p2c_pk_fuel_my_message=0x7f08044f;
        
        public static final int p2c_pk_mileage_my_message=0x7f080450;
        
        public static final int p2c_pk_speed_my_message=0x7f080451;
        
        public static final int p2c_ranking_comfort_my_message=0x7f080452;
        
        public static final int p2c_ranking_driving_time_my_message=0x7f080453;
        
        public static final int p2c_ranking_fuel_my_message=0x7f080454;
        
        public static final int p2c_ranking_list_my_message=0x7f080455;
        
        public static final int p2c_ranking_mileage_my_message=0x7f080456;
        
        public static final int p2c_ranking_speed_my_message=0x7f080457;
        
        public static final int p2car_car_break_rule_my_message=0x7f080458;
        
        public static final int p2car_car_condition_my_message=0x7f080459;
        
        public static final int p2car_car_examined_my_message=0x7f08045a;
        
        public static final int p2car_car_fuelc_my_message_date=0x7f08045b;
        
        public static final int p2car_car_history_position_my_message=0x7f08045c;
        
        public static final int p2car_car_insurance_my_message=0x7f08045d;
        
        public static final int p2car_car_maintain_my_message=0x7f08045e;
        
        public static final int p2car_car_mileage_my_message_date=0x7f08045f;
        
        public static final int p2car_car_position_my_message=0x7f080460;
        
        public static final int p2p_car_condition_my_message=0x7f080461;
        
        public static final int p2p_car_current_position_my_message=0x7f080462;
        
        public static final int p2p_car_dynamic_my_message=0x7f080463;
        
        public static final int p2p_car_history_position_my_message=0x7f080464;
        
        public static final int p2p_car_position_my_message=0x7f080465;
        
        public static final int p2p_pk_comfort_my_message=0x7f080466;
        
        public static final int p2p_pk_driving_time_my_message=0x7f080467;
        
        public static final int p2p_pk_fuel_my_message=0x7f080468;
        
        public static final int p2p_pk_mileage_my_message=0x7f080469;
        
        public static final int p2p_pk_speed_my_message=0x7f08046a;
        
        public static final int p2p_ranking_comfort_my_message=0x7f08046b;
        
        public static final int p2p_ranking_driving_time_my_message=0x7f08046c;
        
        public static final int p2p_ranking_fuel_my_message=0x7f08046d;
        
        public static final int p2p_ranking_list_my_message=0x7f08046e;
        
        public static final int p2p_ranking_mileage_my_message=0x7f08046f;
        
        public static final int p2p_ranking_speed_my_message=0x7f080470;
        
        public static final int p_account=0x7f080471;
        
        public static final int param_error=0x7f080472;
        
        public static final int parking_place=0x7f080473;
        
        public static final int participation_car=0x7f080474;
        
        public static final int passw_length=0x7f080475;
        
        public static final int passw_not_right=0x7f080476;
        
        public static final int password_login=0x7f080477;
        
        public static final int password_modify=0x7f080478;
        
        public static final int password_unable_empty=0x7f080479;
        
        public static final int path_location=0x7f08047a;
        
        public static final int payment_immediately=0x7f08047b;
        
        public static final int people=0x7f08047c;
        
        public static final int people_join_team=0x7f08047d;
        
        public static final int people_num=0x7f08047e;
        
        public static final int perfect_group_data=0x7f08047f;
        
        public static final int person=0x7f080480;
        
        public static final int person_cars=0x7f080481;
        
        public static final int person_info=0x7f080482;
        
        public static final int person_position=0x7f080483;
        
        public static final int phone_friend=0x7f080484;
        
        public static final int phone_num=0x7f080485;
        
        public static final int phonetic_function_provided_by_xunfei=0x7f080486;
        
        public static final int photo_detail=0x7f080487;
        
        public static final int picture_save_to=0x7f080488;
        
        public static final int pk=0x7f080489;
        
        public static final int pk_comfort=0x7f08048a;
        
        public static final int pk_comfort_score=0x7f08048b;
        
        public static final int pk_mile=0x7f08048c;
        
        public static final int pk_oil=0x7f08048d;
        
        public static final int pk_share=0x7f08048e;
        
        public static final int pk_speed=0x7f08048f;
        
        public static final int pk_time=0x7f080490;
        
        public static final int place_analysis_ing=0x7f080491;
        
        public static final int plate_no=0x7f080492;
        
        public static final int plate_unable_empty=0x7f080493;
        
        public static final int please_complete=0x7f080494;
        
        public static final int please_input_circle_name=0x7f080495;
        
        public static final int please_speaking=0x7f080496;
        
        public static final int please_wait=0x7f080497;
        
        public static final int pnum_wan=0x7f080498;
        
        public static final int pnum_znum_max=0x7f080499;
        
        public static final int pnum_znum_tv=0x7f08049a;
        
        public static final int poi_failure=0x7f08049b;
        
        public static final int popularize=0x7f08049c;
        
        public static final int position_fail_try_later=0x7f08049d;
        
        public static final int position_share=0x7f08049e;
        
        public static final int position_share_closed=0x7f08049f;
        
        public static final int position_share_sms_content=0x7f0804a0;
        
        public static final int preview=0x7f0804a1;
        
        public static final int private_title=0x7f0804a2;
        
        public static final int product_cfg_func_action_buy_car_insurance=0x7f0804a3;
        
        public static final int product_cfg_func_action_buy_car_insurance_no_public_tip=0x7f0804a4;
        
        public static final int product_cfg_func_action_handing_insurance=0x7f0804a5;
        
        public static final int product_cfg_func_action_rescue_menu_click=0x7f0804a6;
        
        public static final int prompt_exception=0x7f0804a7;
        
        public static final int prompt_fail=0x7f0804a8;
        
        public static final int promptly_leave=0x7f0804a9;
        
        public static final int promptly_prolong=0x7f0804aa;
        
        public static final int public_account=0x7f0804ab;
        
        public static final int public_account_all_kartor_search=0x7f0804ac;
        
        public static final int public_account_colon=0x7f0804ad;
        
        public static final int public_account_content=0x7f0804ae;
        
        public static final int public_account_id=0x7f0804af;
        
        public static final int public_account_info=0x7f0804b0;
        
        public static final int public_account_list=0x7f0804b1;
        
        public static final int public_account_more=0x7f0804b2;
        
        public static final int public_account_no_info=0x7f0804b3;
        
        public static final int public_num=0x7f0804b4;
        
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f080003;
        
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f080004;
        
        public static final int pull_to_refresh_from_bottom_release_label=0x7f080005;
        
        public static final int pull_to_refresh_pull_label=0x7f080000;
        
        public static final int pull_to_refresh_refreshing_label=0x7f080001;
        
        public static final int pull_to_refresh_release_label=0x7f080002;
        
        public static final int query_city=0x7f0804b5;
        
        public static final int query_city_unable_empty=0x7f0804b6;
        
        public static final int query_failure=0x7f0804b7;
        
        public static final int quote_break_rule=0x7f0804b8;
        
        public static final int quote_break_rule_deduck_money=0x7f0804b9;
        
        public static final int quote_break_rule_deduck_score=0x7f0804ba;
        
        public static final int quote_tip=0x7f0804bb;
        
        public static final int rangking_ToastUtils_string_01=0x7f0804bc;
        
        public static final int rangking_ToastUtils_string_02=0x7f0804bd;
        
        public static final int rank_share=0x7f0804be;
        
        public static final int read_all=0x7f0804bf;
        
        public static final int real_exit_group=0x7f0804c0;
        
        public static final int real_time_dynamic=0x7f0804c1;
        
        public static final int real_time_track=0x7f0804c2;
        
        public static final int recommend_group=0x7f0804c3;
        
        public static final int reenter_the_voice=0x7f0804c4;
        
        public static final int refresh_my_position=0x7f0804c5;
        
        public static final int refuse_apply=0x7f0804c6;
        
        public static final int refuse_invite=0x7f0804c7;
        
        public static final int regist_no=0x7f0804c8;
        
        public static final int register=0x7f0804c9;
        
        public static final int register_et=0x7f0804ca;
        
        public static final int register_failure=0x7f0804cb;
        
        public static final int register_hasBeen=0x7f0804cc;
        
        public static final int related_business=0x7f0804cd;
        
        public static final int report=0x7f0804ce;
        
        public static final int report_next_year=0x7f0804cf;
        
        public static final int report_reason_1=0x7f0804d0;
        
        public static final int report_reason_2=0x7f0804d1;
        
        public static final int report_reason_3=0x7f0804d2;
        
        public static final int report_reason_4=0x7f0804d3;
        
        public static final int report_share=0x7f0804d4;
        
        public static final int report_start_birth=0x7f0804d5;
        
        public static final int req_crash_share_content=0x7f0804d6;
        
        public static final int request_now=0x7f0804d7;
        
        public static final int request_success=0x7f0804d8;
        
        public static final int request_time_out=0x7f0804d9;
        
        public static final int rescue_tel=0x7f0804da;
        
        public static final int resend_msg=0x7f0804db;
        
        public static final int residual_oil_deal_summary_des=0x7f0804dc;
        
        public static final int residual_oil_failure=0x7f0804dd;
        
        public static final int residual_oil_no_data=0x7f0804de;
        
        public static final int residual_oil_no_data_near=0x7f0804df;
        
        public static final int residual_oil_notice_summary_des=0x7f0804e0;
        
        public static final int restart_download=0x7f0804e1;
        
        public static final int retrieve_pwd_et=0x7f0804e2;
        
        public static final int return_service_list_null=0x7f0804e3;
        
        public static final int right_now_close_share=0x7f0804e4;
        
        public static final int route_plan_failed=0x7f0804e5;
        
        public static final int safe_driving_summary_des=0x7f0804e6;
        
        public static final int save=0x7f0804e7;
        
        public static final int save_failure=0x7f0804e8;
        
        public static final int save_picture_fail=0x7f0804e9;
        
        public static final int save_success=0x7f0804ea;
        
        public static final int save_to_address_book=0x7f0804eb;
        
        public static final int scan_text=0x7f0804ec;
        
        public static final int score_unit=0x7f0804ed;
        
        public static final int search=0x7f0804ee;
        
        public static final int search_activity=0x7f0804ef;
        
        public static final int search_activity_result=0x7f0804f0;
        
        public static final int search_address=0x7f0804f1;
        
        public static final int search_group=0x7f0804f2;
        
        public static final int search_no_data=0x7f0804f3;
        
        public static final int search_public_account=0x7f0804f4;
        
        public static final int search_result=0x7f0804f5;
        
        public static final int secretary_string=0x7f0804f6;
        
        public static final int security_noti=0x7f0804f7;
        
        public static final int security_summary_des=0x7f0804f8;
        
        public static final int security_title=0x7f0804f9;
        
        public static final int select=0x7f0804fa;
        
        public static final int select_car=0x7f0804fb;
        
        public static final int select_friend=0x7f0804fc;
        
        public static final int select_friends=0x7f0804fd;
        
        public static final int select_img_group_avatar=0x7f0804fe;
        
        public static final int select_new_version=0x7f0804ff;
        
        public static final int select_one=0x7f080500;
        
        public static final int select_request_car=0x7f080501;
        
        public static final int select_send_picture=0x7f080502;
        
        public static final int select_share_position=0x7f080503;
        
        public static final int select_tag=0x7f080504;
        
        public static final int select_time_title=0x7f080505;
        
        public static final int select_use_photo_app=0x7f080506;
        
        public static final int send=0x7f080507;
        
        public static final int send_star_prompt=0x7f080508;
        
        public static final int send_voice_fail=0x7f080509;
        
        public static final int sending_failure=0x7f08050a;
        
        public static final int service=0x7f08050b;
        
        public static final int service_authorization_data=0x7f08050c;
        
        public static final int service_detail=0x7f08050d;
        
        public static final int service_provider_detail_address=0x7f08050e;
        
        public static final int service_provider_detail_telephone=0x7f08050f;
        
        public static final int service_type_agency=0x7f080510;
        
        public static final int service_type_license=0x7f080511;
        
        public static final int service_type_maintain=0x7f080512;
        
        public static final int set_event=0x7f080513;
        
        public static final int set_success=0x7f080514;
        
        public static final int setting=0x7f080515;
        
        public static final int setting_auto_play=0x7f080516;
        
        public static final int setting_clean_chat_record=0x7f080517;
        
        public static final int setting_clean_temp_data=0x7f080518;
        
        public static final int setting_gesturepwd=0x7f080519;
        
        public static final int setting_identity_info=0x7f08051a;
        
        public static final int setting_kplay_setting=0x7f08051b;
        
        public static final int setting_mes=0x7f08051c;
        
        public static final int setting_message=0x7f08051d;
        
        public static final int setting_modify_gesturepwd=0x7f08051e;
        
        public static final int setting_my_account=0x7f08051f;
        
        public static final int setting_news_notification_all=0x7f080520;
        
        public static final int setting_news_notification_all_title=0x7f080521;
        
        public static final int setting_news_notification_car_manager_title=0x7f080522;
        
        public static final int setting_news_notification_car_switch_descript=0x7f080523;
        
        public static final int setting_news_notification_car_switch_title=0x7f080524;
        
        public static final int setting_news_notification_close=0x7f080525;
        
        public static final int setting_news_notification_close_title=0x7f080526;
        
        public static final int setting_news_notification_disturb=0x7f080527;
        
        public static final int setting_news_notification_disturb_title=0x7f080528;
        
        public static final int setting_news_notification_sound=0x7f080529;
        
        public static final int setting_news_notification_sound_shake=0x7f08052a;
        
        public static final int setting_news_notification_sound_title=0x7f08052b;
        
        public static final int setting_pricacy_privacy_track_hint_close=0x7f08052c;
        
        public static final int setting_pricacy_privacy_track_hint_open=0x7f08052d;
        
        public static final int setting_privacy=0x7f08052e;
        
        public static final int setting_privacy_add_friend_switch_title=0x7f08052f;
        
        public static final int setting_privacy_invisibility_title=0x7f080530;
        
        public static final int setting_privacy_privacy_track_title=0x7f080531;
        
        public static final int setting_privacy_publicity_my_info_tips_text=0x7f080532;
        
        public static final int setting_privacy_publicity_my_info_title=0x7f080533;
        
        public static final int setting_sign_out_btn=0x7f080534;
        
        public static final int setting_team_end_time=0x7f080535;
        
        public static final int setting_title=0x7f080536;
        
        public static final int setting_wifi_download=0x7f080537;
        
        public static final int seven_days_comfort_rank=0x7f080538;
        
        public static final int seven_days_drive_rank=0x7f080539;
        
        public static final int seven_days_fuel_rank=0x7f08053a;
        
        public static final int seven_days_mil_rank=0x7f08053b;
        
        public static final int seven_days_rank=0x7f08053c;
        
        public static final int seven_days_speed_rank=0x7f08053d;
        
        public static final int share_NO=0x7f08053e;
        
        public static final int share_SEND=0x7f08053f;
        
        public static final int share_YES=0x7f080540;
        
        public static final int share_cancel=0x7f080541;
        
        public static final int share_copyLink=0x7f080542;
        
        public static final int share_detail_prompt=0x7f080543;
        
        public static final int share_discover=0x7f080544;
        
        public static final int share_failure=0x7f080545;
        
        public static final int share_group_card=0x7f080546;
        
        public static final int share_kator_friend=0x7f080547;
        
        public static final int share_location=0x7f080548;
        
        public static final int share_more_txt=0x7f080549;
        
        public static final int share_newChat_Yes=0x7f08054a;
        
        public static final int share_newChat_cancel=0x7f08054b;
        
        public static final int share_newChat_create_circleAndSend=0x7f08054c;
        
        public static final int share_newChat_hint=0x7f08054d;
        
        public static final int share_newChat_search=0x7f08054e;
        
        public static final int share_newChat_send=0x7f08054f;
        
        public static final int share_over=0x7f080550;
        
        public static final int share_position_change=0x7f080551;
        
        public static final int share_qq_friend=0x7f080552;
        
        public static final int share_qq_qzone=0x7f080553;
        
        public static final int share_qq_txt=0x7f080554;
        
        public static final int share_sms=0x7f080555;
        
        public static final int share_success=0x7f080556;
        
        public static final int share_track_failure=0x7f080557;
        
        public static final int share_track_success=0x7f080558;
        
        public static final int share_weibo=0x7f080559;
        
        public static final int share_weixin_friends_txt=0x7f08055a;
        
        public static final int share_weixin_txt=0x7f08055b;
        
        public static final int share_with_blank=0x7f08055c;
        
        public static final int share_wx_friend=0x7f08055d;
        
        public static final int share_wx_friend_circle=0x7f08055e;
        
        public static final int show_way_share=0x7f08055f;
        
        public static final int shut_down=0x7f080560;
        
        public static final int sign_up=0x7f080561;
        
        public static final int sign_up_failure=0x7f080562;
        
        public static final int sign_up_immediately=0x7f080563;
        
        public static final int sign_up_success=0x7f080564;
        
        public static final int silent_please_speak=0x7f080565;
        
        public static final int single_message=0x7f080566;
        
        public static final int skip=0x7f080567;
        
        public static final int sms_friends=0x7f080568;
        
        public static final int sms_share_content=0x7f080569;
        
        public static final int sn_unable_empty=0x7f08056a;
        
        public static final int snapshot_title=0x7f08056b;
        
        public static final int sp_noti_illegal=0x7f08056c;
        
        public static final int speaking_again=0x7f08056d;
        
        public static final int speed_pk_share=0x7f08056e;
        
        public static final int speed_rank_share=0x7f08056f;
        
        public static final int sponsor=0x7f080570;
        
        public static final int start_phone_list_match=0x7f080571;
        
        public static final int still_no_have=0x7f080572;
        
        public static final int stop_share=0x7f080573;
        
        public static final int stop_speaking=0x7f080574;
        
        public static final int stop_team=0x7f080575;
        
        public static final int stranger_home_add_btn_tv=0x7f080576;
        
        public static final int stranger_home_text__hint=0x7f080577;
        
        public static final int sure_need_request=0x7f080578;
        
        public static final int sure_success=0x7f080579;
        
        public static final int sync_failure=0x7f08057a;
        
        public static final int sync_ing=0x7f08057b;
        
        public static final int tag=0x7f08057c;
        
        public static final int takephoto=0x7f08057d;
        
        public static final int tautology=0x7f08057e;
        
        public static final int team_car_position=0x7f08057f;
        
        public static final int team_coming_end=0x7f080580;
        
        public static final int team_end=0x7f080581;
        
        public static final int team_end_has_five_minute=0x7f080582;
        
        public static final int team_my_track=0x7f080583;
        
        public static final int team_navigation=0x7f080584;
        
        public static final int team_navigation_prompt=0x7f080585;
        
        public static final int team_person_position=0x7f080586;
        
        public static final int team_position_select_dialog_tip=0x7f080587;
        
        public static final int team_position_share=0x7f080588;
        
        public static final int team_route_plan=0x7f080589;
        
        public static final int team_ta_track=0x7f08058a;
        
        public static final int temporarily_not_cancel_apply=0x7f08058b;
        
        public static final int test_string=0x7f08058c;
        
        public static final int text_cancel=0x7f08058d;
        
        public static final int text_determine=0x7f08058e;
        
        public static final int text_filter=0x7f08058f;
        
        public static final int text_know_the=0x7f080590;
        
        public static final int text_prompt=0x7f080591;
        
        public static final int text_shared_location=0x7f080592;
        
        public static final int the_not_open_permission=0x7f080593;
        
        public static final int this_annual_date=0x7f080594;
        
        public static final int this_maintain_date=0x7f080595;
        
        public static final int this_maintain_mile=0x7f080596;
        
        public static final int this_update_driver_license=0x7f080597;
        
        public static final int three_day_close_share=0x7f080598;
        
        public static final int tip=0x7f080599;
        
        public static final int tip_input_choose_match_car=0x7f08059a;
        
        public static final int tip_input_correct_telephone=0x7f08059b;
        
        public static final int tips_please_input_track_name=0x7f08059c;
        
        public static final int tips_quick_send_figure=0x7f08059d;
        
        public static final int title_album=0x7f08059e;
        
        public static final int title_choose_album=0x7f08059f;
        
        public static final int title_group_list=0x7f0805a0;
        
        public static final int title_latest_pic=0x7f0805a1;
        
        public static final int title_member_group_appoint=0x7f0805a2;
        
        public static final int title_member_group_delete=0x7f0805a3;
        
        public static final int title_member_group_manager=0x7f0805a4;
        
        public static final int title_member_group_name=0x7f0805a5;
        
        public static final int title_member_group_normal=0x7f0805a6;
        
        public static final int title_server_notify=0x7f0805a7;
        
        public static final int to_share_time_ended=0x7f0805a8;
        
        public static final int topic=0x7f0805a9;
        
        public static final int topic_no_data_prompt=0x7f0805aa;
        
        public static final int topic_see_number=0x7f0805ab;
        
        public static final int total_drive_time=0x7f0805ac;
        
        public static final int total_mil=0x7f0805ad;
        
        public static final int total_mil_unable_empty=0x7f0805ae;
        
        public static final int total_mileage=0x7f0805af;
        
        public static final int tow_distance=0x7f0805b0;
        
        public static final int tow_place=0x7f0805b1;
        
        public static final int tow_time=0x7f0805b2;
        
        public static final int tow_title=0x7f0805b3;
        
        public static final int track_data_reading=0x7f0805b4;
        
        public static final int track_detail=0x7f0805b5;
        
        public static final int track_drive_time=0x7f0805b6;
        
        public static final int track_item_time=0x7f0805b7;
        
        public static final int track_private_declare=0x7f0805b8;
        
        public static final int track_static_data_reading=0x7f0805b9;
        
        public static final int traffic=0x7f0805ba;
        
        public static final int transpond=0x7f0805bb;
        
        public static final int try_again=0x7f0805bc;
        
        public static final int tv_submit_num=0x7f0805bd;
        
        public static final int twince_passw_no_match=0x7f0805be;
        
        public static final int two_hours_close_share=0x7f0805bf;
        
        public static final int type=0x7f0805c0;
        
        public static final int unable_play_voice=0x7f0805c1;
        
        public static final int unfollow_prompt=0x7f0805c2;
        
        public static final int uninput=0x7f0805c3;
        
        public static final int unknown_search_type=0x7f0805c4;
        
        public static final int unstart=0x7f0805c5;
        
        public static final int update=0x7f0805c6;
        
        public static final int update_address=0x7f0805c7;
        
        public static final int update_backgrounded=0x7f0805c8;
        
        public static final int update_continue_bt_text=0x7f0805c9;
    
    }

}
