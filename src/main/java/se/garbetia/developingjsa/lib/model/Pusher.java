/*
 * Non-colliding gravity object whose rotation and halo animate by time elapsed since animStart.
 */
package se.garbetia.developingjsa.lib.model;

public class Pusher extends NoColGravityObj {
	/**
	 * Each instance gets its own random base rotation.
	 */
	private float startRotate = RocketGameUtility.randomRange(0, 35);
	
	public Pusher(PointFloat p, int picId, float mass, int radiePull, int radieCollision) {
		super(p, picId, mass, radiePull, radieCollision);
	}
	
	public float getRotation() {
		if (animOn) {
			// Rotation follows a parabola, adding 360 at the start, 90 at 750 ms and 0 at 1500 ms.
			return 	( (float) (Math.pow(2 -((System.currentTimeMillis()-animStart)/ 750f) , 2)*90))+startRotate;
		}
		else {
			return startRotate;
		}
	}
	
	@Override
	public float getHaloScale() {
		float rv= 0f;
		if (animOn) {
			rv = ((System.currentTimeMillis()-animStart)/ (float) ANIM_TIME) * (rP/300f);
		}
		return rv;
	}
	
	@Override
	public float getHaloAlpha() {
		float rv = 0f;
		if (animOn) {
			// Fully opaque for 1125 ms, then fades linearly: 1312.5 ms gives 0.5 and 1500 ms gives
			// 0.
			if ((System.currentTimeMillis()-animStart)< 1125) {
				rv = 1f;
			} else {
				rv = ((375- ((System.currentTimeMillis()-animStart) - 1125))/375f);
			}
		}
		return rv;
	}
	
}
