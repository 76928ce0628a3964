/*
 * Holds settings and progress in memory: a ten-entry best-record table zeroed at construction,
 * sound and music volumes defaulting to 50, lives, score, difficulty and level, mission and
 * episode numbers.
 */
package com.misavo.meteorhd;

class CSettings {
    public static final int DEFAULT_SOUND = 50;

    public int[] m_dwBestRecords = new int[10];
    public int m_uiSoundVolume = DEFAULT_SOUND;
    public int m_uiMusicVolume = DEFAULT_SOUND;

    public int m_uiNumLives = 0;
    public int m_uiScore = 0;
    public int m_nDifficulty = 1;
    public int m_uiLevel;
    public int m_uiMission;
    public int m_uiEpisode;

    void SetDefaultValues() {
        for (int i = 0; i < 10; i++)
            m_dwBestRecords[i] = 0;
    }

    public CSettings() {
        SetDefaultValues();
    }

    /**
     * Returns the array itself, so writes by the caller change this table.
     */
    public final int[] GetBestRecords() {
        return m_dwBestRecords;
    }

    public final int GetSoundVolume() {
        return m_uiSoundVolume;
    }

    public final int GetMusicVolume() {
        return m_uiMusicVolume;
    }

    public final void SaveSettingsL(final int[] dwRecordTable, int uiSoundVolume, int uiMusicVolume) {
    }

    boolean LoadSettingsL() {
        return true;
    }

}
