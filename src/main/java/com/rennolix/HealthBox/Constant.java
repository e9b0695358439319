/*
 * Collects the app's server addresses, endpoint names, request field keys and numeric codes as
 * static members, plus getters that return complete endpoint URLs. The g_Base_* URLs end in a
 * slash so an action name can be appended. The getters return whole literals and are not built
 * from those prefixes, so editing a base constant does not change any getter's result. A few
 * static fields are not final and can be reassigned at run time.
 */
package com.rennolix.HealthBox;

public class Constant {
    public static final String ACCOUNT_REMOVED = "account_removed";
    /**
     * Passed as the application id when FinalPageActivity registers its UMWXHandler for either
     * share target.
     */
    public static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    public static final String DB_NAME = "processcase.db";
    public static final int INVALIDATION = 1021;
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final int NOT_LOGIN = 1016;
    /**
     * Root of the passport host. Each g_Base_mob*Action_Url, the commonAction URL and the payment
     * URL below is this root plus a path ending in a slash.
     */
    public static final String g_Base_Url = "http://passport.sample-health.example/";
    public static final String g_Base_mobPatientAction_Url = "http://passport.sample-health.example/mobPatientAction/";
    public static final String g_Base_mobEvaluationReportAction_Url = "http://passport.sample-health.example/mobEvaluationReportAction/";
    public static final String g_Base_mobDiseaseCourseAction_Url = "http://passport.sample-health.example/mobDiseaseCourseAction/";
    public static final String g_Base_mobKnowledgeAction_Url = "http://passport.sample-health.example/mobKnowledgeAction/";
    public static final String g_Base_mobProductAction_Url = "http://passport.sample-health.example/mobProductAction/";
    public static final String g_Base_mobElectricRecordAction_Url = "http://passport.sample-health.example/mobElectricRecordAction/";
    public static final String g_Base_mobOrderAction_Url = "http://passport.sample-health.example/mobOrderAction/";
    public static final String g_Base_CommonAction_Url = "http://passport.sample-health.example/commonAction/";
    public static final String g_Base_MobDoctorAction_Url = "http://passport.sample-health.example/mobDoctorAction/";
    public static final String g_Base_MobCicleAction_Url = "http://passport.sample-health.example/mobCicleAction/";
    /**
     * Root of the separate service host. The evaluation, product, order, payment, assistant and
     * diagnosis getters add patient/ before their action. getPatientActionUrl and getCspActionUrl
     * add nothing, because G_PATIENT_ACTION and G_SYSCONFIG_ACTION already begin with patient/.
     */
    public static final String g_Service_Base_Url = "http://service.sample-health.example/";
    public static final String g_Base_payment_alipay_Url = "http://passport.sample-health.example/payment/alipay/";
    /**
     * Portal host. getMerActionUrl and getUpdateActionUrl return this root followed by mer and
     * G_UPDATE_ACTION_URL.
     */
    public static final String g_Html_Base_Url = "http://portal.sample-health.example/";
    public static final String g_Download_Base_Url = "http://download.sample-health.example/";
    public static final String g_DL_Base_Url = "http://dl.sample-health.example/";
    /**
     * Has both a leading and a trailing slash, so a file name can be appended directly. The root
     * it sits under is not fixed here.
     */
    public static final String COMPRESS_PATH = "/SAMPLEPATIENT/imagecache/.compress/";
    /**
     * Mutable static reference that starts null, so every reader must allow for null.
     */
    public static MainActivity instance = null;
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String SECRETARY = "item_secretarys";
    public static final String g_Insert_PatientInfo_Action = "insertpatientinfo";
    public static final String g_Login_Action = "login";
    public static final String g_Regist_Action = "regist";
    public static final String g_Find_Password_Action = "findpassword";
    public static final String g_Get_Phone_Code_Action = "getphonecode";
    public static final String g_Get_Patients_Action = "getpatientslist";
    public static final String g_Get_Patient_Info_Action = "getpatientinfo";
    public static final String g_Update_Patient_Info = "updatepatientinfo";
    public static final String g_Get_Disease_Course_Action = "getdiseasecourse";
    public static final String g_Upload_Course_Pic_Action = "uploadcoursepic";
    public static final String g_Create_Disease_Course_Action = "creatediseasecourse";
    public static final String g_Get_Ewmpic_Action = "getewmpic";
    public static final String g_Upload_Course_Video_Action = "uploadcoursevideo";
    public static final String g_Delete_Disease_Course_Action = "deletediseasecourse";
    public static final String g_GetDoctorinfo_Action = "getdoctorinfo";
    public static final String g_GetLatestRecord_Action = "getlatestrecord";
    public static final String g_GetElectricRecordDetail_Action = "getelectricrecorddetail";
    public static final String g_GetEvaluationReportDetail_Action = "getevaluationreportdetail";
    public static final String g_GetEvaluationReportList_Action = "getevaluationreportlist";
    public static final String g_GetKnowledgeDetail_Action = "getknowledgedetail";
    public static final String g_GetKnowledgeList_Action = "getknowledgelist";
    public static final String g_GetOrderlist_Action = "getOrderlist";
    public static final String g_GetProductList_Action = "getProductList";
    public static final String g_GetServiceData_Action = "getServiceData";
    public static final String g_Get_Electric_Records_Action = "getelectricrecords";
    public static final String g_Get_Cicle_List_Action = "getciclelist";
    public static final String g_Get_Cicle_Detail_Action = "getcicledetail";
    public static final String g_Get_Charge_Info_Action = "getchargeinfo";
    public static final String g_Checkversion_Action = "checkversion";
    public static final String g_Get_Waiter_List_Action = "getwaiterlist";
    public static final String g_GetSamplePictures_Action = "getsamplepictures";
    public static final String g_UploadPatientHeadpic_Action = "uploadpatientheadpic";
    public static final String g_GetDoctorAndWaiter_Action = "getDoctorAndWaiter";
    /**
     * Field names. Some values exist under two constants: patientId, count, type and birthday each
     * have a second constant with a different name, so either one gives the same key.
     * g_Course_Type_String differs from its name, with the value diaType.
     */
    public static final String g_Patient_Id_String = "patientId";
    public static final String g_Count_String = "count";
    public static final String g_OperationTime_String = "operationTime";
    public static final String g_TreatmentTime_String = "treatmentTime";
    public static final String g_LatestCondition_String = "latestCondition";
    public static final String g_InputDate_String = "inputDate";
    public static final String g_Remark_String = "remark";
    public static final String g_BasicCondition_String = "basicCondition";
    public static final String g_User_Name_String = "username";
    public static final String g_Password_String = "password";
    public static final String g_Phone_Number_String = "phoneNumber";
    public static final String g_Login_Name_String = "loginName";
    public static final String g_Type_String = "type";
    public static final String g_New_Password_String = "newPassword";
    public static final String g_Token_String = "token";
    public static final String g_Course_Type_String = "diaType";
    public static final String g_Course_Date_String = "date";
    public static final String g_User_Id_String = "userId";
    public static final String g_Cicle_Id_String = "cicleId";
    public static final String g_Source_Type_String = "sourceType";
    public static final String g_EvaluationReportId_String = "evaluationReportId";
    public static final String g_Hospital_Number_String = "hospitalNumber";
    public static final String g_Birthday_String = "birthday";
    /**
     * Distinct ints 1 through 5, so they can all appear as cases of one switch.
     */
    public static final int g_DATA_TYPE_CICLE = 1;
    public static final int g_DATA_TYPE_ELE_RECORD = 2;
    public static final int g_DATA_TYPE_KNOWLEDGE = 3;
    public static final int g_DATA_TYPE_EVALUATION_REPORT = 4;
    public static final int g_PURCHASE_PROTOCOL = 5;
    /**
     * Message codes spaced a thousand apart (none 1000, tab change 2000, patient deletion 3000).
     * They do not collide with the 1 to 5 type codes or with 1016 and 1021.
     */
    public static final int g_Msg_Change_Tab = 2000;
    public static final int g_Msg_None = 1000;
    public static final int g_Msg_Delete_Patient = 3000;
    public static final String g_Delete_Patient_Action = "deletepatient";
    public static final String g_Version_String = "version";
    public static final String g_name_String = "name";
    public static final String g_gender_String = "gender";
    public static final String g_address_String = "address";
    public static final String ADDPATIENTSBYNUMBER = "item_addbyphoneno";
    public static final String g_birthday_String = "birthday";
    /**
     * Not final. This is a String.format template: String.format(mapUrl, k, "30.1", "120.2") puts
     * k after ak= and gives location=30.1,120.2, with the second and third arguments joined by the
     * comma.
     */
    public static String mapUrl = "http://api.map.baidu.com/geocoder/v2/?ak=%1$s&location=%2$s,%3$s&output=json&pois=0";
    public static final String G_APPNAME_STRING = "appName";
    public static final String G_CAPTCHA_STRING = "captcha";
    public static final String g_Role_String = "role";
    public static final String g_Sex_String = "sex";
    public static final String G_COUNT_STRING = "count";
    public static final String G_CREATEDTIME_STRING = "createdTime";
    public static final String G_MOBILE_STRING = "mobile";
    public static final String G_PATIENTID_STRING = "patientId";
    public static final String G_DIAGNOSISID_STRING = "diagnosisId";
    public static final String G_TYPE_STRING = "type";
    /**
     * Slash-separated paths. Most of them appear inside the getters below as literal text, not as
     * references, such as G_SIGNIN_ACTION in getSignInUrl.
     */
    public static final String G_SIGNUP_ACTION = "signup";
    public static final String G_CAPTCHA_ACTION = "captcha/mobile";
    public static final String G_SIGNIN_ACTION = "signin";
    public static final String G_SIGNOUT_ACTION = "signout";
    public static final String G_PASSWORD_RETRIEVE_ACTION = "password/retrieve";
    public static final String G_EVALUATION_ACTION = "evaluation";
    public static final String G_PATIENT_ACTION = "patient/forpatient";
    public static final String G_PRODUCT_ACTION = "product";
    public static final String G_ORDER_ACTION = "order";
    public static final String G_ARTICLE_ACTION = "article";
    public static final String G_DIAGNOSIS_ACTION = "diagnosis";
    public static final String G_ALIPAY_ACTION = "payment/alipay";
    public static final String G_ASSISTANT_ACTION = "assistant";
    public static final String G_PROFILE_ACTION = "profile";
    public static final String G_SYSCONFIG_ACTION = "patient/sysConfig";
    public static final boolean DEBUG = true;
    public static final boolean isDebuging = false;
    /**
     * Not final, unlike DB_NAME, so its value can be reassigned at run time.
     */
    public static int DB_VERSION = 1;
    public static final String G_UPDATE_ACTION_URL = "app/updates";

    /**
     * g_Base_Url + G_SIGNUP_ACTION over HTTPS, as it carries the new account's password.
     */
    public static final String getSignUpUrl() {
        return "https://passport.sample-health.example/signup";
    }

    /**
     * Same text as g_Base_Url + G_CAPTCHA_ACTION, over plain http.
     */
    public static final String getCaptchaMobileUrl() {
        return "http://passport.sample-health.example/captcha/mobile";
    }

    /**
     * g_Base_Url + G_SIGNIN_ACTION with the scheme switched to https.
     */
    public static final String getSignInUrl() {
        return "https://passport.sample-health.example/signin";
    }

    /**
     * g_Base_Url + G_PASSWORD_RETRIEVE_ACTION over https. Sign-up, sign-in and this getter are the
     * only three that use https.
     */
    public static final String getRetrievePasswordUrl() {
        return "https://passport.sample-health.example/password/retrieve";
    }

    /**
     * g_Service_Base_Url + patient/ + G_EVALUATION_ACTION, without the trailing slash that
     * getEvaluationActionUrl adds.
     */
    public static final String getEvaluationUrl() {
        return "http://service.sample-health.example/patient/evaluation";
    }

    /**
     * g_Service_Base_Url + G_PATIENT_ACTION, with no extra patient/ because the action already
     * includes it.
     */
    public static final String getPatientActionUrl() {
        return "http://service.sample-health.example/patient/forpatient";
    }

    /**
     * Same pattern as the evaluation URL, using G_PRODUCT_ACTION. The order, payment and assistant
     * getters below follow it too.
     */
    public static final String getProductActionUrl() {
        return "http://service.sample-health.example/patient/product";
    }

    public static final String getOrderActionUrl() {
        return "http://service.sample-health.example/patient/order";
    }

    public static final String getAlipayActionUrl() {
        return "http://service.sample-health.example/patient/payment/alipay";
    }

    public static final String getAssistantActionUrl() {
        return "http://service.sample-health.example/patient/assistant";
    }

    /**
     * g_Service_Base_Url + G_SYSCONFIG_ACTION. The path contains nothing that matches Csp in the
     * method name.
     */
    public static final String getCspActionUrl() {
        return "http://service.sample-health.example/patient/sysConfig";
    }

    /**
     * g_Html_Base_Url + mer, with no trailing slash.
     */
    public static final String getMerActionUrl() {
        return "http://portal.sample-health.example/mer";
    }

    /**
     * Service host under patient/emr. No constant holds the emr or getlatestemr segments.
     */
    public static final String getLatestEmr() {
        return "http://service.sample-health.example/patient/emr/getlatestemr";
    }

    /**
     * g_Service_Base_Url + patient/ + G_DIAGNOSIS_ACTION.
     */
    public static final String getDiagnosis() {
        return "http://service.sample-health.example/patient/diagnosis";
    }

    /**
     * g_Base_Url + G_PROFILE_ACTION + /face, a child of the path that getModifyProfileActionUrl
     * returns.
     */
    public static final String getProfileActionUrl() {
        return "http://passport.sample-health.example/profile/face";
    }

    /**
     * g_Html_Base_Url + G_UPDATE_ACTION_URL, so update checks go to the portal host, not the
     * passport or service host.
     */
    public static final String getUpdateActionUrl() {
        return "http://portal.sample-health.example/app/updates";
    }

    /**
     * Passport host plus clientid. No constant holds that segment.
     */
    public static final String getClientidActionUrl() {
        return "http://passport.sample-health.example/clientid";
    }

    /**
     * Ends in a slash, so appending a segment such as 7 gives .../patient/evaluation/7 with no
     * separator to add.
     */
    public static final String getEvaluationActionUrl() {
        return "http://service.sample-health.example/patient/evaluation/";
    }

    /**
     * Exactly g_Base_Url + G_PROFILE_ACTION.
     */
    public static final String getModifyProfileActionUrl() {
        return "http://passport.sample-health.example/profile";
    }
}
