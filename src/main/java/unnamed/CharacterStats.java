/*
 * Derives the current player's combat numbers from save data in three layers: four abilities
 * (table values scaled by level, plus equipment), six attributes built from those abilities by a
 * formula for each character, and affix bonuses summed from the equipped items. recalculate is the
 * only entry point. It must run again after playerIndex or the inventory changes, because getStat
 * and getAttribute only read the cached arrays. Its order matters: base abilities come first, then
 * equipment abilities, then attributes, because the attribute formulas call getStat, which adds
 * both ability arrays. Each stage prints its array to standard output.
 */
package unnamed;

public final class CharacterStats
{
  /**
   * Selects the row of every table and save array read here. Only 0, 1 and 2 have attribute
   * formulas.
   */
  public static byte playerIndex;
  /**
   * Abilities that come from level, indexed 0 to 3 like equipStats. getStat adds the two.
   */
  private static int[] baseStats = new int[4];
  private static int[] equipStats = new int[4];
  private static int[] baseAttributes = new int[6];
  private static int[] equipAttributes = new int[6];
  public static int bonusAttack;
  public static int bonusCritical;
  public static int bonusDefense;
  public static int bonusHp;
  public static int bonusSpeed;
  public static int bonusLuck;
  public static int bonusDodge;
  public static int bonusElemental;
  /**
   * Holds the row (1, 2 or 3) of the first such affix found while scanning items and slots in
   * order. It stays 0 when none is equipped.
   */
  public static int attackType;
  /**
   * Starts at 200 and is rewritten only in player 1's branch, as 200 plus 10 per level of
   * skills[1][4]. For example, skill level 3 gives 230.
   */
  public static int maxPower = 200;

  private static void printEquipStats()
  {
    // Sums strength, agility, vitality and intelligence over every equipped item into slots 0 to
    // 3. A new array is built on each call, so totals never build up across calls.
    equipStats = new int[4];

    for (int i = 0; i < equipStats.length; i++)
      equipStats[i] = 0;

    for (int i = 0; i < SaveData.inventory[playerIndex].length; i++) {
      equipStats[0] += SaveData.inventory[playerIndex][i].getAbilities().getStrength();
      equipStats[1] += SaveData.inventory[playerIndex][i].getAbilities().getAgility();
      equipStats[2] += SaveData.inventory[playerIndex][i].getAbilities().getVitality();
      equipStats[3] += SaveData.inventory[playerIndex][i].getAbilities().getIntelligence();
    }
    System.out.println(new StringBuffer().append("装备能力:[ ").append(equipStats[0]).append(".").append(equipStats[1]).append(".").append(equipStats[2]).append(".").append(equipStats[3]).append(" ]").toString());
  }

  private static void printBaseStats() {
    baseAttributes = new int[6];

    for (int j = 0; j < baseAttributes.length; j++)
      baseAttributes[j] = 0;
    int i;
    // getStat here already includes equipment, so printEquipStats must run first. For example,
    // player 0 with stat 2 at 10 gets attribute 0 as the table value plus 80000, and stat 1 at 7
    // adds 14 (7 << 1) to attributes 4 and 5. Any other playerIndex leaves all six at zero.
    switch (playerIndex) {
    case 0:
      baseAttributes[0] = (db.baseAttributeTable[playerIndex][0] + getStat(2) * 8000);
      baseAttributes[1] = db.baseAttributeTable[playerIndex][1];
      baseAttributes[2] = (db.baseAttributeTable[playerIndex][2] + getStat(0) * 1000);
      baseAttributes[3] = (db.baseAttributeTable[playerIndex][3] + getStat(2) * 1000);
      baseAttributes[4] = (db.baseAttributeTable[playerIndex][4] + (getStat(1) << 1));
      // Attribute 5 also gains 20 per level of this character's skill. Player 2's branch uses 50
      // per level instead.
      i = SaveData.skills[0][5];
      baseAttributes[5] = (db.baseAttributeTable[playerIndex][5] + (getStat(1) << 1) + i * 20);
      break;
    case 1:
      baseAttributes[0] = (db.baseAttributeTable[playerIndex][0] + getStat(2) * 8000);
      baseAttributes[1] = db.baseAttributeTable[playerIndex][1];
      baseAttributes[2] = (db.baseAttributeTable[playerIndex][2] + getStat(0) * 750 + getStat(1) * 250);
      baseAttributes[3] = (db.baseAttributeTable[playerIndex][3] + getStat(2) * 500);
      baseAttributes[4] = (db.baseAttributeTable[playerIndex][4] + getStat(1) * 3);
      i = SaveData.skills[1][3];
      baseAttributes[5] = (db.baseAttributeTable[playerIndex][5] + getStat(1) * 3 + i * 20);
      i = SaveData.skills[1][4];
      maxPower = (200 + i * 10);
      break;
    case 2:
      baseAttributes[0] = (db.baseAttributeTable[playerIndex][0] + getStat(2) * 8000);
      baseAttributes[1] = (db.baseAttributeTable[playerIndex][1] + getStat(3) * 5000);
      baseAttributes[2] = (db.baseAttributeTable[playerIndex][2] + getStat(3) * 1500);
      baseAttributes[3] = (db.baseAttributeTable[playerIndex][3] + getStat(2) * 400);
      baseAttributes[4] = (db.baseAttributeTable[playerIndex][4] + getStat(1));
      i = SaveData.skills[2][4];
      baseAttributes[5] = (db.baseAttributeTable[playerIndex][5] + getStat(1) + i * 50);
    }

    System.out.println(new StringBuffer().append("基本属性:[ ").append(baseAttributes[0]).append(".").append(baseAttributes[1]).append(".").append(baseAttributes[2]).append(".").append(baseAttributes[3]).append(".").append(baseAttributes[4]).append(".").append(baseAttributes[5]).append(" ]").toString());
  }

  private static void printEquipAttributes()
  {
    equipAttributes = new int[6];

    for (int i = 0; i < equipAttributes.length; i++) {
      equipAttributes[i] = 0;
    }
    // Every bonus restarts at zero, so repeated recalculations do not add up.
    bonusAttack = 0;
    bonusCritical = 0;
    bonusDefense = 0;
    bonusHp = 0;
    bonusSpeed = 0;
    bonusLuck = 0;
    bonusDodge = 0;
    bonusElemental = 0;
    attackType = 0;

    int n = SaveData.inventory[playerIndex].length;
    for (int i = 0; i < n; i++) {
      int[] attributes = SaveData.inventory[playerIndex][i].getAttributes();

      // Requires getAttributes to return at least six entries. They add to the totals slot by
      // slot.
      for (int j = 0; j < equipAttributes.length; j++) {
        equipAttributes[j] += attributes[j];
      }

      // each piece of equipment carries three affixes
      for (int j = 0; j < 3; j++) {
        // Rows 1 to 3 each add value times 1000 to attack, so value 4 adds 4000. Rows 5, 6, 8, 11,
        // 12, 13 and 15 add their raw value to one bonus each. Other rows add nothing.
        byte affixType = SaveData.inventory[playerIndex][i].getBonus(j).getRow();
        switch (affixType) {
        case 1:
        case 2:
        case 3:
          if (attackType <= 0) {
            attackType = affixType;
          }
          bonusAttack += SaveData.inventory[playerIndex][i].getBonus(j).getValue() * 1000;
          break;
        case 5:
          bonusCritical += SaveData.inventory[playerIndex][i].getBonus(j).getValue();
          break;
        case 6:
          bonusDefense += SaveData.inventory[playerIndex][i].getBonus(j).getValue();
          break;
        case 8:
          bonusHp += SaveData.inventory[playerIndex][i].getBonus(j).getValue();
          break;
        case 11:
          bonusSpeed += SaveData.inventory[playerIndex][i].getBonus(j).getValue();
          break;
        case 12:
          bonusLuck += SaveData.inventory[playerIndex][i].getBonus(j).getValue();
          break;
        case 13:
          bonusDodge += SaveData.inventory[playerIndex][i].getBonus(j).getValue();
          break;
        case 15:
          bonusElemental += SaveData.inventory[playerIndex][i].getBonus(j).getValue();
        case 4:
        case 7:
        case 9:
        case 10:
        case 14:
        }
      }

    }
    // Applied once, after all items are summed, so it does not depend on the item count.
    bonusLuck += SaveData.joined[playerIndex] ? 100 : 0; // the double-drop purchase (product 8)

    System.out.println(new StringBuffer().append("装备属性:[ ").append(equipAttributes[0]).append(".").append(equipAttributes[1]).append(".").append(equipAttributes[2]).append(".").append(equipAttributes[3]).append(".").append(equipAttributes[4]).append(".").append(equipAttributes[5]).append(" ]").toString());
  }

  public static final void recalculate()
  {
    baseStats = new int[4];

    for (int i = 0; i < baseStats.length; i++) {
      baseStats[i] = 0;
    }
    // The division comes last, so growth counts in thousandths per level. Table 50, growth 1500
    // and level 9 give 50 + 13500 / 1000 = 63.
    for (int i = 0; i < baseStats.length; i++) {
      baseStats[i] = (db.baseAbilityTable[playerIndex][i] + 
        db.abilityGrowthTable[playerIndex][i] * 
        SaveData.levels[playerIndex] / 
        1000);
    }

    switch (playerIndex) {
    case 0:
      // Only player 0 gains 10 points in ability 0 per level of skills[0][3].
      baseStats[0] += SaveData.skills[0][3] * 10;
      break;
    }

    System.out.println(new StringBuffer().append("基本能力:[ ").append(baseStats[0]).append(".").append(baseStats[1]).append(".").append(baseStats[2]).append(".").append(baseStats[3]).append(" ]").toString());

    // Must come before printBaseStats, whose formulas read getStat.
    printEquipStats();

    printBaseStats();

    printEquipAttributes();
  }

  /**
   * Valid indexes are 0 to 3. Before the first recalculate both arrays are zero, so the result is
   * 0.
   */
  public static final int getStat(int index)
  {
    return baseStats[index] + equipStats[index];
  }

  /**
   * Valid indexes are 0 to 5. The sum reflects the last recalculate only.
   */
  public static final int getAttribute(int index)
  {
    return baseAttributes[index] + equipAttributes[index];
  }
}
