/*
 * Chooses the next action for a computer-controlled role each time getAction is called, from its
 * horizontal and depth distance to a target role and from random rolls. getAction dispatches on
 * role.ai_type to one of eight behaviours. Each behaviour recomputes dx and dy, turns the role
 * toward the target, then loops through random branches until roleActRepeat is nonzero. AI_GoClose
 * and AI_Circle2Far instead sometimes rewrite ai_type to hand control to each other and return, so
 * the switch takes effect on the next getAction call.
 */
package role;

import com.fenvinix.pLib.common_util.Comm_util;


public class RoleAI {
	/**
	 * Percentage thresholds compared against rangeRAND(1, 100) draws. Row 0 serves AI_Positive,
	 * AI_GoClose and AI_Circle2Far, row 1 AI_Lazy, row 2 the three bosses and row 5 AI_Archer. A
	 * column's meaning depends on the method reading it: for example, column 1 is a walk chance in
	 * row 0 but an attack chance for the bosses.
	 */
	private byte AI_ACT_RATE[][] = { { 40, 70, 30, 70 }, { 40, 60, 30, 40 },
			{ 5, 30, 30, 80 }, { 5, 30, 30, 80 }, { 5, 30, 30, 80 },
			{ 30, 70, 30, 70 } };
	/**
	 * Source of every random draw here; each rangeRAND call is a fresh roll, so chained else-if
	 * tests are independent.
	 */
	private Comm_util comm_util;

	/**
	 * Scratch values shared by all behaviours and overwritten at the start of each one; they hold
	 * meaning only during a single call.
	 */
	private int dx = 0;
	private int dy = 0;

	public RoleAI() {
		comm_util = new Comm_util();
	}

	/**
	 * An ai_type outside 1 to 8 leaves the role untouched.
	 */
	public void getAction(RoleObj role, RoleObj tagRole, Path path) {
		switch (role.ai_type) {
		case 1:
			AI_Positive(role, tagRole, path);
			break;
		case 2:
			AI_Lazy(role, tagRole, path);
			break;
		case 3:
			AI_Boss1(role, tagRole, path);
			break;
		case 4:
			AI_Boss2(role, tagRole, path);
			break;
		case 5:
			AI_Boss3(role, tagRole, path);
			break;
		case 6:
			AI_Archer(role, tagRole, path);
			break;
		case 7:
			AI_GoClose(role, tagRole, path);
			break;
		case 8:
			AI_Circle2Far(role, tagRole, path);
			break;
		}
	}

	public void AI_Positive(RoleObj role, RoleObj tagRole, Path path) {
		// Each role's x is taken from get_VX, minus x_POS_Fix when r_right is false. Example: a
		// role at 100 facing right and a target at 60 facing left with x_POS_Fix 10 give dx = 100
		// - 50 = 50.
		dx = (role.get_VX() + (role.r_right ? 0 : -role.x_POS_Fix))
				- (tagRole.get_VX() + (tagRole.r_right ? 0
						: -tagRole.x_POS_Fix));
		dy = role.get_SCR_Z() - tagRole.get_SCR_Z();

		// A positive dx calls chgSide(false); zero or negative calls chgSide(true).
		if (dx > 0)
			role.chgSide(false);
		else
			role.chgSide(true);

		// Each else-if rolls again, so the second branch fires on about (1 - first rate) × second
		// rate of passes. If no branch fires, roleActRepeat stays 0 and the loop repeats. In the
		// far case that is 60% × 70% = 42% walk and 18% retry.
		do {
			// X 相距多遠
			if (Math.abs(dx) > 25) {

				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[0][0]) {
					role.chgAct2Ready(0);
					role.roleActRepeat = (short) comm_util.rangeRAND(2, 5);
					role.setPath(0);

				} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[0][1]) {
					role.chgAct2Walk(0);

					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(3, 5);
				}

			} else {
				// Z 相距多遠
				if (Math.abs(dy) > 3) {
					if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[0][0]) {
						role.chgAct2Ready(0);
						role.roleActRepeat = (short) comm_util.rangeRAND(2, 5);
						role.setPath(0);

					} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[0][1]) {
						role.chgAct2Walk(0);

						if (dy > 0)
							role.setPath_Line(1, 1, 27);
						else
							role.setPath_Line(1, 1, 9);

						role.roleActRepeat = (short) comm_util.rangeRAND(2, 3);
					}

				} else {

					// Within 25 on x and 3 on z: about 40% long ready, 60% × 30% = 18% short
					// ready, 42% × 80% ≈ 34% attack, and the remaining ~8% retries.
					if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[0][0]) {
						role.chgAct2Ready(0);
						role.roleActRepeat = (short) comm_util.rangeRAND(5, 7);
						role.setPath(0);

					} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[0][2]) {
						role.chgAct2Ready(0);
						role.roleActRepeat = (short) comm_util.rangeRAND(2, 4);
						role.setPath(0);

					} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[0][3]) {
						role.chgAct2Attack(0);
						role.setPath(0);
						role.roleActRepeat = 1;
					}

				}

			}

		} while (role.roleActRepeat == 0);
	}

	/**
	 * Moves the role to line up in depth with the target when they are within 15 on z. Otherwise
	 * it closes in on x, handing over to AI_Circle2Far once x is nearly level.
	 */
	public void AI_GoClose(RoleObj role, RoleObj tagRole, Path path) {
		dx = (role.get_VX() + (role.r_right ? 0 : -role.x_POS_Fix))
				- (tagRole.get_VX() + (tagRole.r_right ? 0
						: -tagRole.x_POS_Fix));
		dy = role.get_SCR_Z() - tagRole.get_SCR_Z();

		if (dx > 0)
			role.chgSide(false);
		else
			role.chgSide(true);

		do {
			if (Math.abs(dy) < 15) {
				role.chgAct2Walk(0);
				// Shifts the role by 2 from x_POS, lowering it when dx > 0, unless it is already
				// within 3 on x.
				if (Math.abs(dx) > 3) {
					if (dx > 0)
						role.set_VX(role.x_POS - 2);
					else
						role.set_VX(role.x_POS + 2);
				}
				// At or beyond the actArea_U / actArea_D bounds, the path is forced back with a
				// fixed repeat of 8, overriding the dy-based choice below.
				if (role.get_VZ() <= role.actArea_U) {
					role.setPath_Line(1, 1, 9);
					role.roleActRepeat = 8;

				} else if (role.get_VZ() >= role.actArea_D) {
					role.setPath_Line(1, 1, 27);
					role.roleActRepeat = 8;

				} else {
					if (dy > 0)
						role.setPath_Line(1, 1, 9);
					else
						role.setPath_Line(1, 1, 27);

					role.roleActRepeat = (short) comm_util.rangeRAND(3, 4);
				}

			} else {
				// More than 15 apart on z: an 8% chance to wait 12–15 steps, otherwise a 70% roll
				// to walk on x.
				if (Math.abs(dx) > 3) {
					if (comm_util.rangeRAND(1, 100) <= 8) {
						role.chgAct2Ready(0);
						role.roleActRepeat = (short) comm_util.rangeRAND(12,
								15);
						role.setPath(0);
					} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[0][1]) {
						role.chgAct2Walk(0);

						if (dx > 0)
							role.setPath_Line(2, 1, 18);
						else
							role.setPath_Line(2, 1, 0);
						// Within 6 on x after a walk starts, the role keeps that walk for 6 steps
						// and switches to ai_type 8 for the next call.
						if (Math.abs(dx) < 6) {
							role.roleActRepeat = 6;
							role.ai_type = 8;
							return;
						} else
							role.roleActRepeat = (short) comm_util.rangeRAND(2,
									4);
					}
				} else {
					// Within 3 on x, control passes to AI_Circle2Far without changing the current
					// action or roleActRepeat.
					role.ai_type = 8;
					return;
				}
			}

		} while (role.roleActRepeat == 0);
	}

	/**
	 * Keeps the role near the target's depth while staying off its x position. It backs away when
	 * closer than 25 on x and, when further away, may rest, attack or hand back to AI_GoClose.
	 */
	public void AI_Circle2Far(RoleObj role, RoleObj tagRole, Path path) {
		dx = (role.get_VX() + (role.r_right ? 0 : -role.x_POS_Fix))
				- (tagRole.get_VX() + (tagRole.r_right ? 0
						: -tagRole.x_POS_Fix));
		dy = role.get_SCR_Z() - tagRole.get_SCR_Z();

		if (dx > 0)
			role.chgSide(false);
		else
			role.chgSide(true);

		do {
			if (Math.abs(dy) > 3) {
				role.chgAct2Walk(0);
				// The x nudge is +3 for dx from -5 up to 24, -3 below -5, and none at 25 or more.
				if (dx < 25 && dx >= -5)
					role.set_VX(role.x_POS + 3);
				else if (dx < -5)
					role.set_VX(role.x_POS - 3);

				if (role.get_VZ() <= role.actArea_U) {
					role.setPath_Line(1, 1, 9);
					role.roleActRepeat = 8;

				} else if (role.get_VZ() >= role.actArea_D) {
					role.setPath_Line(1, 1, 27);
					role.roleActRepeat = 8;

				} else {
					// The dy-to-path mapping is the reverse of AI_GoClose's: here dy > 0 selects
					// 27.
					if (dy > 0)
						role.setPath_Line(1, 1, 27);
					else
						role.setPath_Line(1, 1, 9);

					role.roleActRepeat = (short) comm_util.rangeRAND(2, 3);
				}

			} else {
				// Under 25 on x, the path argument is 0 when dx > 0, the opposite pairing to the
				// approach paths, for 7–9 steps.
				if (Math.abs(dx) < 25) {
					role.chgAct2Walk(0);
					if (dx > 0)
						role.setPath_Line(2, 1, 0);
					else
						role.setPath_Line(2, 1, 18);
					role.roleActRepeat = (short) comm_util.rangeRAND(7, 9);
				} else if (Math.abs(dx) > 35) {
					if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[0][0]) {
						role.chgAct2Ready(0);
						role.roleActRepeat = (short) comm_util.rangeRAND(2, 5);
						role.setPath(0);
					} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[0][1]) {
						role.ai_type = 7;
						return;
					}
				} else {
					// Between 25 and 35 on x: 30% ready, then a roll above 50 hands over to
					// AI_GoClose (about 35%), and the rest attacks (about 35%).
					if (comm_util.rangeRAND(1, 100) <= 30) {
						role.chgAct2Ready(0);
						role.roleActRepeat = (short) comm_util.rangeRAND(2, 5);
						role.setPath(0);
					} else if (comm_util.rangeRAND(1, 100) > 50) {
						role.ai_type = 7;
						return;
					} else {
						role.chgAct2Attack(0);
						role.setPath(0);
						role.roleActRepeat = 1;
					}
				}
			}
		} while (role.roleActRepeat == 0);
	}

	/**
	 * Passive variant using row 1: every distance band first rolls a 40% ready, and the far-band
	 * ready lasts 10–15 steps.
	 */
	public void AI_Lazy(RoleObj role, RoleObj tagRole, Path path) {
		dx = (role.get_VX() + (role.r_right ? 0 : -role.x_POS_Fix))
				- (tagRole.get_VX() + (tagRole.r_right ? 0
						: -tagRole.x_POS_Fix));
		dy = role.get_SCR_Z() - tagRole.get_SCR_Z();

		if (dx > 0)
			role.chgSide(false);
		else
			role.chgSide(true);

		do {
			// X 相距如何
			if (Math.abs(dx) > 30 && Math.abs(dy) > 3) {
				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[1][0]) {
					role.chgAct2Ready(0);
					role.roleActRepeat = (short) comm_util.rangeRAND(10, 15);
					role.setPath(0);
				} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[1][1]) {
					role.chgAct2Walk(0);

					// When far on both axes, a coin flip picks whether this walk closes the x gap
					// or the z gap.
					if (comm_util.rangeRAND(1, 100) <= 50) {
						if (dx > 0)
							role.setPath_Line(3, 1, 18);
						else
							role.setPath_Line(3, 1, 0);

						role.roleActRepeat = (short) comm_util.rangeRAND(3, 6);
					} else {
						if (dy > 0)
							role.setPath_Line(1, 1, 27);
						else
							role.setPath_Line(1, 1, 9);

						role.roleActRepeat = (short) comm_util.rangeRAND(2, 4);
					}
				}
			} else if (Math.abs(dx) > 30) {
				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[1][0]) {
					role.chgAct2Ready(0);
					role.roleActRepeat = (short) comm_util.rangeRAND(10, 15);
					role.setPath(0);
				} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[1][1]) {
					role.chgAct2Walk(0);

					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(3, 7);
				}

			} else if (Math.abs(dy) > 3) {
				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[1][0]) {
					role.chgAct2Ready(0);
					role.roleActRepeat = (short) comm_util.rangeRAND(10, 15);
					role.setPath(0);
				} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[1][1]) {
					role.chgAct2Walk(0);

					if (dy > 0)
						role.setPath_Line(1, 1, 27);
					else
						role.setPath_Line(1, 1, 9);

					role.roleActRepeat = (short) comm_util.rangeRAND(3, 5);
				}

			} else {

				// Within 30 on x and 3 on z: 40% ready, 60% × 30% = 18% short ready, about 42% ×
				// 40% ≈ 17% attack, and the rest retries.
				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[1][0]) {
					role.chgAct2Ready(0);
					role.roleActRepeat = (short) comm_util.rangeRAND(5, 9);
					role.setPath(0);
				} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[1][2]) {
					role.chgAct2Ready(0);
					role.roleActRepeat = (short) comm_util.rangeRAND(2, 4);
					role.setPath(0);
				} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[1][3]) {
					role.chgAct2Attack(0);
					role.setPath(0);
					role.roleActRepeat = 1;
				}
			}

		} while (role.roleActRepeat == 0);
	}

	/**
	 * Ranged behaviour that keeps a band of 30 to 70 on x from the target and attacks from inside
	 * it.
	 */
	public void AI_Archer(RoleObj role, RoleObj tagRole, Path path) {
		// Distance is measured between sprite centres (get_VX plus half the sprite width), unlike
		// the x_POS_Fix offsets of the melee behaviours.
		dx = (role.get_VX() + (role.r_Sprite.getWidth() / 2))
				- (tagRole.get_VX() + (tagRole.r_Sprite.getWidth() / 2));
		dy = role.get_SCR_Z() - tagRole.get_SCR_Z();

		if (dx > 0)
			role.chgSide(false);
		else
			role.chgSide(true);

		do {
			if (Math.abs(dy) > 3) {
				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[5][0]) {
					role.chgAct2Ready(0);
					role.roleActRepeat = (short) comm_util.rangeRAND(2, 5);
					role.setPath(0);

				} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[5][1]) {
					role.chgAct2Walk(0);

					if (dy > 0)
						role.setPath_Line(1, 1, 27);
					else
						role.setPath_Line(1, 1, 9);

					role.roleActRepeat = (short) comm_util.rangeRAND(2, 4);
				}
			} else {
				// Both bounds are inclusive, so exactly 30 or 70 counts as in range. Inside the
				// band: 30% ready, 70% × 70% = 49% attack, and the rest retries.
				if (Math.abs(dx) <= 70 && Math.abs(dx) >= 30) {
					if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[5][0]) {
						role.chgAct2Ready(0);
						role.setPath(0);
						role.roleActRepeat = (short) comm_util.rangeRAND(2, 5);
					} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[5][3]) {
						role.setPath(0);
						role.chgAct2Attack(0);
						role.roleActRepeat = 1;
					}
				} else if (Math.abs(dx) < 30) {
					if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[5][0]) {
						role.chgAct2Ready(0);
						role.roleActRepeat = (short) comm_util.rangeRAND(5, 7);
						role.setPath(0);

					} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[5][1]) {
						role.chgAct2Walk(0);

						// The path pairing is reversed from the far case, so under 30 the role
						// walks the opposite way from how it approaches beyond 70.
						if (dx > 0)
							role.setPath_Line(3, 1, 0);
						else
							role.setPath_Line(3, 1, 18);

						role.roleActRepeat = (short) comm_util.rangeRAND(3, 5);
					}
				} else if (Math.abs(dx) > 70) {
					if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[5][0]) {
						role.chgAct2Ready(0);
						role.roleActRepeat = (short) comm_util.rangeRAND(5, 7);
						role.setPath(0);
					} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[5][1]) {
						role.chgAct2Walk(0);

						if (dx > 0)
							role.setPath_Line(3, 1, 18);
						else
							role.setPath_Line(3, 1, 0);
						role.roleActRepeat = (short) comm_util.rangeRAND(1, 3);
					}
				}
			}

		} while (role.roleActRepeat == 0);
	}

	/**
	 * Boss behaviour on row 2. Every branch sets roleActRepeat, so the loop repeats only if a
	 * drawn count is 0. Skills 0–2 are chosen by distance band.
	 */
	public void AI_Boss1(RoleObj role, RoleObj tagRole, Path path) {
		dx = (role.get_VX() + (role.r_Sprite.getWidth() / 2))
				- (tagRole.get_VX() + (tagRole.r_Sprite.getWidth() / 2));
		dy = role.get_SCR_Z() - tagRole.get_SCR_Z();

		if (dx > 0)
			role.chgSide(false);
		else
			role.chgSide(true);

		do {
			// X 相距多遠
			if (Math.abs(dx) > 80 && Math.abs(dy) > 3) {
				// Far on both axes: 40% walk on x for 4–8 steps, otherwise a random skill from
				// rangeRAND(0, 2).
				if (comm_util.rangeRAND(1, 100) <= 40) {
					role.chgAct2Walk(0);
					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(4, 8);
				} else {
					role.chgAct2Skill(comm_util.rangeRAND(0, 2));
					role.roleActRepeat = 1;
				}

			} else if (Math.abs(dy) > 3) {
				role.chgAct2Walk(0);

				if (dy > 0)
					role.setPath_Line(1, 1, 27);
				else
					role.setPath_Line(1, 1, 9);

				role.roleActRepeat = (short) comm_util.rangeRAND(1, 3);

			} else if (Math.abs(dx) > 80) {
				role.chgAct2Walk(0);

				if (dx > 0)
					role.setPath_Line(3, 1, 18);
				else
					role.setPath_Line(3, 1, 0);

				role.roleActRepeat = (short) comm_util.rangeRAND(3, 5);

			} else if (Math.abs(dx) > 35) {
				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[2][2]) {
					role.chgAct2Skill(comm_util.rangeRAND(0, 2));
					role.roleActRepeat = 1;
				} else {
					role.chgAct2Walk(0);

					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(2, 3);
				}
			} else {

				// Within 35 on x: 30% attack, 70% × 30% = 21% skill, and the remaining 49% walks
				// on x.
				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[2][1]) {
					role.chgAct2Attack(0);
					role.setPath(0);
					role.roleActRepeat = 1;
				} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[2][2]) {
					// The skill split is 40% skill 1, 60% × 50% = 30% skill 0 and 30% skill 2.
					if (comm_util.rangeRAND(1, 100) <= 40)
						role.chgAct2Skill(1);
					else if (comm_util.rangeRAND(1, 100) <= 50)
						role.chgAct2Skill(0);
					else
						role.chgAct2Skill(2);

					role.roleActRepeat = 1;

				} else {
					role.chgAct2Walk(0);

					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(2, 3);
				}

			}

		} while (role.roleActRepeat == 0);
	}

	/**
	 * Like AI_Boss1, but the middle band starts at 40. Beyond 80 on x, the non-walk choice is
	 * skill 3.
	 */
	public void AI_Boss2(RoleObj role, RoleObj tagRole, Path path) {
		dx = (role.get_VX() + (role.r_Sprite.getWidth() / 2))
				- (tagRole.get_VX() + (tagRole.r_Sprite.getWidth() / 2));
		dy = role.get_SCR_Z() - tagRole.get_SCR_Z();

		if (dx > 0)
			role.chgSide(false);
		else
			role.chgSide(true);

		do {
			if (Math.abs(dy) > 3) {
				role.chgAct2Walk(0);
				// While out of depth line, the boss walks on x instead of z only when more than 70
				// apart and a 40% roll passes.
				if (Math.abs(dx) > 70
						&& comm_util.rangeRAND(1, 100) <= 40) {
					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(4, 8);
				} else {
					if (dy > 0)
						role.setPath_Line(1, 1, 27);
					else
						role.setPath_Line(1, 1, 9);

					role.roleActRepeat = (short) comm_util.rangeRAND(1, 3);
				}

			} else if (Math.abs(dx) > 80) {
				if (comm_util.rangeRAND(1, 100) <= 40) {
					role.chgAct2Walk(0);

					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(3, 5);
				} else {
					role.chgAct2Skill(3);
					role.roleActRepeat = 1;
				}
			} else if (Math.abs(dx) > 40) {
				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[2][2]) {
					role.chgAct2Skill(comm_util.rangeRAND(0, 2));
					role.roleActRepeat = 1;
				} else {
					role.chgAct2Walk(0);

					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(2, 3);
				}
			} else {

				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[2][1]) {
					role.chgAct2Attack(0);
					role.setPath(0);
					role.roleActRepeat = 1;
				} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[2][2]) {
					// The skill split is 30% skill 1, 70% × 30% = 21% skill 0 and 49% skill 2.
					if (comm_util.rangeRAND(1, 100) <= 30)
						role.chgAct2Skill(1);
					else if (comm_util.rangeRAND(1, 100) <= 30)
						role.chgAct2Skill(0);
					else
						role.chgAct2Skill(2);

					role.roleActRepeat = 1;

				} else {
					role.chgAct2Walk(0);

					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(2, 3);
				}

			}

		} while (role.roleActRepeat == 0);

	}

	/**
	 * Like AI_Boss2, but more than 30 apart on z it fires skill 3 at an angle picked from the
	 * signs of dx and dy. Beyond 80 on x, its skill is 2.
	 */
	public void AI_Boss3(RoleObj role, RoleObj tagRole, Path path) {
		dx = (role.get_VX() + (role.r_Sprite.getWidth() / 2))
				- (tagRole.get_VX() + (tagRole.r_Sprite.getWidth() / 2));
		dy = role.get_SCR_Z() - tagRole.get_SCR_Z();

		if (dx > 0)
			role.chgSide(false);
		else
			role.chgSide(true);

		do {
			if (Math.abs(dy) > 3) {
				if (Math.abs(dy) > 30) {
					role.chgAct2Skill(3);
					// The four sign combinations of dx and dy each map to one fixed setAngle
					// value.
					if (dx > 0) {
						if (dy > 0)
							role.setAngle(21);
						else
							role.setAngle(15);
					}

					else {
						if (dy > 0)
							role.setAngle(33);
						else
							role.setAngle(3);
					}

					role.roleActRepeat = 1;
				} else {
					role.chgAct2Walk(0);
					if (Math.abs(dx) > 70
							&& comm_util.rangeRAND(1, 100) <= 40) {
						if (dx > 0)
							role.setPath_Line(3, 1, 18);
						else
							role.setPath_Line(3, 1, 0);
						role.roleActRepeat = (short) comm_util.rangeRAND(4, 8);
					} else {
						if (dy > 0)
							role.setPath_Line(1, 1, 27);
						else
							role.setPath_Line(1, 1, 9);

						role.roleActRepeat = (short) comm_util.rangeRAND(1, 3);
					}
				}

			} else if (Math.abs(dx) > 80) {
				if (comm_util.rangeRAND(1, 100) <= 40) {
					role.chgAct2Walk(0);

					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(3, 5);
				} else {
					role.chgAct2Skill(2);

					role.roleActRepeat = 1;
				}
			} else if (Math.abs(dx) > 40) {
				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[2][2]) {
					role.chgAct2Skill(comm_util.rangeRAND(0, 2));
					role.roleActRepeat = 1;
				} else {
					role.chgAct2Walk(0);

					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(2, 3);
				}
			} else {

				if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[2][1]) {
					role.chgAct2Attack(0);
					role.setPath(0);
					role.roleActRepeat = 1;
				} else if (comm_util.rangeRAND(1, 100) <= AI_ACT_RATE[2][2]) {
					// Half of these rolls become a plain attack instead of skill 2; roleActRepeat
					// ends at 1 either way.
					if (comm_util.rangeRAND(1, 100) <= 50) {
						role.chgAct2Attack(0);
						role.setPath(0);
						role.roleActRepeat = 1;
					} else
						role.chgAct2Skill(2);

					role.roleActRepeat = 1;

				} else {
					role.chgAct2Walk(0);

					if (dx > 0)
						role.setPath_Line(3, 1, 18);
					else
						role.setPath_Line(3, 1, 0);

					role.roleActRepeat = (short) comm_util.rangeRAND(2, 3);
				}

			}

		} while (role.roleActRepeat == 0);
	}
}
