package map.m_event;

public interface MAEParam {
    short MEID_GEN_ROLE = 001;
    short MEID_SET_ROLE_LIMIT = 002;
    short MEID_GEN_TALK = 003;
    short MEID_GEN_REPORT = 004;
    short MEID_MAP_F_LOCK = 005;
    short MEID_MAP_F_UNLOCK = 006;
    short MEID_MAP_B_LOCK = 007;
    short MEID_MAP_B_UNLOCK = 010;
    short MEID_MAP_F_UNLOCK_EMENY_CLEAR = 011;
    short MEID_FINISH = 012;
    short MEID_EVENT_UNLOCK_EMENY_CLEAR = 013;
    short MEID_PLAY_MUSIC = 014;
    short MEID_GAME_OVER = 015;
    short MEID_GEN_BOSS = 016;
    short MEID_STAGE_SWITCH = 017;
    short MEID_RELEASE_PIC_VECTOR = 020;
    short MEID_GEN_EFF_OBJ = 021;
}
