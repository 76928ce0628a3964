package com.misavo.meteorhd;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The game's sound effects on a SoundPool. Sound numbers are the callers': 0 three, 1 seven, then
 * the other raw sounds in alphabetical order.
 */
class CSound
{
	private static final int[] SOUND_RES = {
		R.raw.three, R.raw.seven, R.raw.ballalways, R.raw.balldevice, R.raw.balldevicebottom,
		R.raw.balldevicemagnet, R.raw.ballrect, R.raw.ballrobot, R.raw.ballwall, R.raw.big,
		R.raw.bullet, R.raw.bulletbonus, R.raw.change, R.raw.deviceexplode, R.raw.enemybomb,
		R.raw.explode, R.raw.fastbonus, R.raw.fireball, R.raw.gc, R.raw.go, R.raw.lc, R.raw.life,
		R.raw.magnetbonus, R.raw.missile, R.raw.missilebonus, R.raw.plasmaball, R.raw.robotappear,
		R.raw.shieldbonus, R.raw.slow, R.raw.smallbonus, R.raw.sorry, R.raw.supermissile,
		R.raw.supermissilebonus, R.raw.usualball, R.raw.wall };

	SoundPool m_pool;
	private int[] m_nSoundIds = new int[SOUND_RES.length];
	// stream of the last Play of each sound, 0 when it was stopped or never played
	private int[] m_nStreams = new int[SOUND_RES.length];
	private int m_nVolume = CSettings.DEFAULT_SOUND;

	public final void InitSounds(Context context)
	{
		m_pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < SOUND_RES.length; i++)
		{
			m_nSoundIds[i] = m_pool.load(context, SOUND_RES[i], 1);
		}
	}

	public final void UnloadSounds()
	{
		m_pool.release();
	}

	public final void Play(int nId)
	{
		float fVolume = m_nVolume / 100.0f;
		m_nStreams[nId] = m_pool.play(m_nSoundIds[nId], fVolume, fVolume, 1, 0, 1.0f);
	}

	public final void Stop(int nId)
	{
		m_pool.stop(m_nStreams[nId]);
		m_nStreams[nId] = 0;
	}

	public final boolean IsPlaying(int nId)
	{
		return m_nStreams[nId] != 0;
	}

	public final void SetSoundVolume(int nPercent)
	{
		m_nVolume = nPercent;
	}

	public final int GetSoundVolume()
	{
		return m_nVolume;
	}
}
