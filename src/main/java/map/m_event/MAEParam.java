/*
 * Event IDs, each read as a short ahead of an event record in a stage file; Stage's switch uses
 * them to pick the event class whose constructor reads the remaining fields.
 */
package map.m_event;

public interface MAEParam {
    short MEID_GEN_ROLE = 1;
    short MEID_SET_ROLE_LIMIT = 2;
    short MEID_GEN_TALK = 3;
    short MEID_GEN_REPORT = 4;
    short MEID_MAP_F_LOCK = 5;
    short MEID_MAP_F_UNLOCK = 6;
    short MEID_MAP_B_LOCK = 7;
    short MEID_MAP_B_UNLOCK = 8;
    short MEID_MAP_F_UNLOCK_ENEMY_CLEAR = 9;
    short MEID_FINISH = 10;
    short MEID_EVENT_UNLOCK_ENEMY_CLEAR = 11;
    short MEID_PLAY_MUSIC = 12;
    short MEID_GAME_OVER = 13;
    short MEID_GEN_BOSS = 14;
    short MEID_STAGE_SWITCH = 15;
    short MEID_RELEASE_PIC_VECTOR = 16;
    short MEID_GEN_EFF_OBJ = 17;
}
