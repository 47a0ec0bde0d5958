/*
 * Holds the whole game state in static fields and persists it through MIDP record stores.
 * System-wide flags go in record 1 of WARRIOR_SYSTEM, each player's data in record pi + 1 of
 * WARRIOR_PLAYER, and the depot in record 1 of WARRIOR_DEPOT. Per-player arrays are indexed by
 * player number, and equip and markUnlocked use the current CharacterStats.playerIndex. Each save
 * method writes its fields with DataOutputStream in a fixed order, and the matching load reads
 * them back in that same order, so any added, removed or retyped field must change both sides
 * together. The arrays must be allocated before any method here runs; release nulls them all.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 *  数据保存类
 */
public class SaveData
{
    ///////////////////////////////////////////////////////////////////
    // 시스템 데이터

    // 게임초기화
    public static boolean dataReset;

    // 스토리 진행단계
    public static byte progress;

    // 음악
    public static boolean musicOn;


    ////////////////////////////////数据
    // 튜토리얼 完成
    public static boolean tutorialDone;

    // 도입부를 읽음
    public static boolean introSeen;

    // 상점개방
    public static boolean shopUnlocked;

    // 투기장개방
    public static boolean arenaUnlocked;

    // 퀘스트개방
    public static boolean questUnlocked;

    // 小游戏开放
    public static boolean bonusUnlocked;

    // エンディング分岐을 읽음
    public static boolean endingSeen;

    // 업적
    public static boolean achievements[];


    ////////////////////////////////计数
    // 计数
    public static byte counters[];


    ///////////////////////////////////////////////////////////////////
    // 存档数据

    // 소지금
    public static int gold[];


    // 레벨
    public static byte levels[];


    // 경험치
    public static int experience[];


    // 계급
    public static byte rank[];


    // 장비아이템
    public static Item equipment[][];


    // 소지아이템
    public static Item inventory[][];


    // 스킬
    public static byte skills[][];


    // buff
    public static byte buffs[][];


    // 선택
    public static byte choices[][];


    // 플래그
    public static byte flags[][];


    // 选择范围
    public static byte choiceIndex[];


    // 체력
    public static byte energy[];


    // location
    public static byte location[];


    // 능력치
    public static int stats[][];


    //装备解锁
    public static boolean equipmentUnlocked[][];


    // 도감
    public static boolean cardUnlocked[][];


    // 계수기
    public static byte counts[][];


    // 누적기록
    public static int scores[][];


    // 존재여부
    public static boolean recruited[];


    // 참가여부
    public static boolean joined[];


    // 은퇴
    public static boolean retired[];


    // 사망여부
    public static boolean dead[];


    // 창고
    public static Item depot[];



    ///////////////////////////////////////////////////////////////////

    /**
     * 빈 장비칸에 장착
     * @param e 장비
     * @return 장착 위치, -1=빈칸 없음, -2=장비 없음
     */
    public static byte equip(Item e)
    {
        // Null is reported as -2, separate from -1 for a full equipment row, so callers can tell
        // the two cases apart.
        if (e == null)
        {
            return -2;
        }


        // 비어있는 장비칸을 찾으면 즉시 장착한다.
        for (int i = 0; i < equipment[CharacterStats.playerIndex].length; i++)
        {
            // A slot counts as empty when its item id is zero or negative; the first such slot
            // found is used.
            if (equipment[CharacterStats.playerIndex][i].getId() <= 0)
            {
                equipment[CharacterStats.playerIndex][i].copyFrom(e);

                Item t = e;

                // Only ids below 82 carry unlockable effects here; markUnlocked uses the same
                // bound for the card book.
                if (t.getId() < 82)
                {
                    // 장비의 효과를 해금처리
                    for (int k = 0; k < 3; k++)
                    {
                        byte id = t.getBonus(k).getRow();

                        if (id > 0)
                        {
                            // Each effect row owns three unlock flags: row 2 with column 1 maps to
                            // index (2 - 1) * 3 + 1 = 4, and row 0 means no effect, so it is
                            // skipped.
                            int index = (id - 1) * 3 + t.getBonus(k).getCol();

                            equipmentUnlocked[CharacterStats.playerIndex][index] = true;
                        }
                    }
                }

                // 图鉴登记
                markUnlocked(e);

                // The returned slot index is 0 or more, which keeps success distinct from the
                // negative failure codes.
                return (byte)i;
            }
        }

        return -1;
    }


    /**
     * 레벨 상한
     * @return 상한
     */
    public static int getLevelCap()
    {
        // achievements[5] raises the cap from 25 to 99; no other flag affects it.
        if (achievements[5])
        {
            return 99;
        }

        return 25;
    }


    /**
     * 선택된 플레이어 初始化
     * @param pi 초기화 대상 플레이어 인덱스
     */
    public static void resetPlayer(int pi)
    {

        // Starting values are 1000 gold, level 1, no experience and rank 0; fresh Item objects
        // replace every equipment and inventory slot instead of clearing the old ones.
        gold[pi] = 1000;
        levels[pi] = 1;
        experience[pi] = 0;
        rank[pi] = 0;

        for (int i = 0; i < equipment[pi].length; i++)
        {
            equipment[pi][i] = new Item();
        }

        for (int i = 0; i < inventory[pi].length; i++)
        {
            inventory[pi][i] = new Item();
        }

        for (int i = 0; i < skills[pi].length; i++)
        {
            skills[pi][i] = (byte)0;
        }

        for (int i = 0; i < buffs[pi].length; i++)
        {
            buffs[pi][i] = (byte)0;
        }

        for (int i = 0; i < choices[pi].length; i++)
        {
            choices[pi][i] = (byte)0;
        }

        for (int i = 0; i < flags[pi].length; i++)
        {
            flags[pi][i] = (byte)0;
        }

        // Skill 0 is set to 1 only after the loop above has zeroed every skill, so these two steps
        // must stay in this order.
        skills[pi][0] = (byte)1;

        choiceIndex[pi] = (byte)0;
        // Energy starts at 3; choiceIndex and location start at 0.
        energy[pi] = (byte)3;
        location[pi] = (byte)0;

        // 능력치
        for (int i = 0; i < stats[pi].length; i++)
        {
            stats[pi][i] = 0;
        }


        // 장비해금
        for (int i = 0; i < equipmentUnlocked[pi].length; i++)
        {
            equipmentUnlocked[pi][i] = false;
        }

        for (int i = 0; i < cardUnlocked[pi].length; i++)
        {
            cardUnlocked[pi][i] = false;
        }


        // 계수기
        for (int i = 0; i < counts[pi].length; i++)
        {
            counts[pi][i] = 0;
        }

        // 기록
        for (int i = 0; i < scores[pi].length; i++)
        {
            scores[pi][i] = 0;
        }

        // 사망여부
        dead[pi] = false;


        // 캐릭터별 아이템 설정
        // markUnlocked writes to CharacterStats.playerIndex, so it points at pi meanwhile.
        byte current = CharacterStats.playerIndex;
        CharacterStats.playerIndex = (byte) pi;
        // Players 0, 1 and 2 each get five starting items in inventory slots 0 to 4, each flagged
        // true and entered in that player's card book; any other pi keeps an empty inventory.
        switch (pi)
        {
            case 0:
                inventory[pi][0].setId(1);
                inventory[pi][0].getFlag().setValue(true);
                inventory[pi][1].setId(28);
                inventory[pi][1].getFlag().setValue(true);
                inventory[pi][2].setId(37);
                inventory[pi][2].getFlag().setValue(true);
                inventory[pi][3].setId(40);
                inventory[pi][3].getFlag().setValue(true);
                inventory[pi][4].setId(43);
                inventory[pi][4].getFlag().setValue(true);

                markUnlocked(inventory[pi][0]);
                markUnlocked(inventory[pi][1]);
                markUnlocked(inventory[pi][2]);
                markUnlocked(inventory[pi][3]);
                markUnlocked(inventory[pi][4]);
                break;


            case 1:
                inventory[pi][0].setId(10);
                inventory[pi][0].getFlag().setValue(true);
                inventory[pi][1].setId(46);
                inventory[pi][1].getFlag().setValue(true);
                inventory[pi][2].setId(55);
                inventory[pi][2].getFlag().setValue(true);
                inventory[pi][3].setId(58);
                inventory[pi][3].getFlag().setValue(true);
                inventory[pi][4].setId(61);
                inventory[pi][4].getFlag().setValue(true);

                markUnlocked(inventory[pi][0]);
                markUnlocked(inventory[pi][1]);
                markUnlocked(inventory[pi][2]);
                markUnlocked(inventory[pi][3]);
                markUnlocked(inventory[pi][4]);
                break;


            case 2:
                inventory[pi][0].setId(19);
                inventory[pi][0].getFlag().setValue(true);
                inventory[pi][1].setId(64);
                inventory[pi][1].getFlag().setValue(true);
                inventory[pi][2].setId(73);
                inventory[pi][2].getFlag().setValue(true);
                inventory[pi][3].setId(76);
                inventory[pi][3].getFlag().setValue(true);
                inventory[pi][4].setId(79);
                inventory[pi][4].getFlag().setValue(true);

                markUnlocked(inventory[pi][0]);
                markUnlocked(inventory[pi][1]);
                markUnlocked(inventory[pi][2]);
                markUnlocked(inventory[pi][3]);
                markUnlocked(inventory[pi][4]);
                break;
        }
        // Restoring the saved index keeps the reset from changing which player the rest of the
        // game treats as current.
        CharacterStats.playerIndex = current;



        // Of the roster flags only dead was cleared; recruited, joined and retired keep their
        // values through a reset.
        System.out.println("结束人物数据重置");
    }


    /**
     * 선택한 플레이어 적재
     * @param pi 불러올 플레이어 인덱스
     * @return 성공여부
     */
    public static boolean loadPlayer(int pi)
    {
        // Reads record pi + 1 because record ids in a record store start at 1, so player 0 uses
        // record 1.
        System.out.println("开始读取人物数据");

        RecordStore rs = null;
        try
        {
            //存档打开
            rs = RecordStore.openRecordStore("WARRIOR_PLAYER", true);

            //存档读取
            byte[] data = rs.getRecord(pi + 1);
            // The read order below must mirror savePlayer exactly: level byte, experience int,
            // gold int, rank byte, the items, skill, buff, choice and flag bytes, three single
            // bytes, stat ints, both unlock tables, count bytes, score ints and four roster
            // booleans.
            ByteArrayInputStream baos = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(baos);


            levels[pi] = dis.readByte();
            experience[pi] = dis.readInt();
            gold[pi] = dis.readInt();
            rank[pi] = dis.readByte();

            for (int i = 0; i < equipment[pi].length; i++)
            {
                // Each Item reads its own fields from the shared stream, so Item's read and write
                // formats are part of this record layout too.
                equipment[pi][i] = new Item(dis);
            }

            for (int i = 0; i < inventory[pi].length; i++)
            {
                inventory[pi][i] = new Item(dis);
            }

            for (int i = 0; i < skills[pi].length; i++)
            {
                skills[pi][i] = dis.readByte();
            }

            for (int i = 0; i < buffs[pi].length; i++)
            {
                buffs[pi][i] = dis.readByte();
            }

            for (int i = 0; i < choices[pi].length; i++)
            {
                choices[pi][i] = dis.readByte();
            }

            for (int i = 0; i < flags[pi].length; i++)
            {
                flags[pi][i] = dis.readByte();
            }

            choiceIndex[pi] = dis.readByte();
            energy[pi] = dis.readByte();
            location[pi] = dis.readByte();

            for (int i = 0; i < stats[pi].length; i++)
            {
                stats[pi][i] = dis.readInt();
            }


            // 장비해금
            for (int i = 0; i < equipmentUnlocked[pi].length; i++)
            {
                equipmentUnlocked[pi][i] = dis.readBoolean();
            }


            // 도감
            for (int i = 0; i < cardUnlocked[pi].length; i++)
            {
                cardUnlocked[pi][i] = dis.readBoolean();
            }


            // 계수기
            for (int i = 0; i < counts[pi].length; i++)
            {
                counts[pi][i] = dis.readByte();
            }

            // 기록
            for (int i = 0; i < scores[pi].length; i++)
            {
                scores[pi][i] = dis.readInt();
            }

            // 데이터 준비
            recruited[pi] = dis.readBoolean();
            joined[pi] = dis.readBoolean();
            retired[pi] = dis.readBoolean();
            dead[pi] = dis.readBoolean();

            //存档载入关闭
            rs.closeRecordStore();


            System.out.println("读取人物数据成功");
            return true;
        } catch (Exception e)
        {
            // A missing record, as on a first run, also ends here because getRecord throws; fields
            // read before a failure keep their new values.
            e.printStackTrace();
            close(rs);

            System.out.println("读取人物数据失败");
            return false;
        }
    }


    /**
     * 플레이어 저장
     * @param pi 저장 플레이어 인덱스
     */
    public static void savePlayer(int pi)
    {
        RecordStore rs = null;
        try
        {
            System.out.println("开始保存人物数据");

            //保存数据ByteArray变换
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole record is serialized into memory first, so the store is opened only once
            // the bytes are ready.
            DataOutputStream dos = new DataOutputStream(baos);

            // Byte fields round-trip only within -128 to 127, because writeByte keeps just the low
            // 8 bits.
            dos.writeByte(levels[pi]);
            dos.writeInt(experience[pi]);
            dos.writeInt(gold[pi]);
            dos.writeByte(rank[pi]);

            for (int i = 0; i < equipment[pi].length; i++)
            {
                equipment[pi][i].write(dos);
            }

            for (int i = 0; i < inventory[pi].length; i++)
            {
                inventory[pi][i].write(dos);
            }

            for (int i = 0; i < skills[pi].length; i++)
            {
                dos.writeByte(skills[pi][i]);
            }

            for (int i = 0; i < buffs[pi].length; i++)
            {
                dos.writeByte(buffs[pi][i]);
            }

            for (int i = 0; i < choices[pi].length; i++)
            {
                dos.writeByte(choices[pi][i]);
            }

            for (int i = 0; i < flags[pi].length; i++)
            {
                dos.writeByte(flags[pi][i]);
            }

            dos.writeByte(choiceIndex[pi]);
            dos.writeByte(energy[pi]);
            dos.writeByte(location[pi]);

            for (int i = 0; i < stats[pi].length; i++)
            {
                dos.writeInt(stats[pi][i]);
            }


            // 장비해금
            for (int i = 0; i < equipmentUnlocked[pi].length; i++)
            {
                dos.writeBoolean(equipmentUnlocked[pi][i]);
            }

            // 도감
            for (int i = 0; i < cardUnlocked[pi].length; i++)
            {
                dos.writeBoolean(cardUnlocked[pi][i]);
            }


            // 계수기
            for (int i = 0; i < counts[pi].length; i++)
            {
                dos.writeByte(counts[pi][i]);
            }

            // 기록
            for (int i = 0; i < scores[pi].length; i++)
            {
                dos.writeInt(scores[pi][i]);
            }

            // 데이터 준비
            dos.writeBoolean(recruited[pi]);
            dos.writeBoolean(joined[pi]);
            dos.writeBoolean(retired[pi]);
            dos.writeBoolean(dead[pi]);


            byte[] data = baos.toByteArray();

            //存档打开
            rs = RecordStore.openRecordStore("WARRIOR_PLAYER", true);

            // Overwrites record pi + 1, the same id loadPlayer reads for this player.
            rs.setRecord(pi + 1, data, 0, data.length);

            //存档保存关闭
            rs.closeRecordStore();


            System.out.println("保存人物数据成功");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Failures are only printed; the method has no return value to report them.
            close(rs);

            System.out.println("保存人物数据失败");
        }
    }


    /**
     * 창고 데이터 읽기
     * @return 성공여부
     */
    public static boolean loadDepot()
    {
        // The depot array is not indexed by player, unlike the per-player data, and it is the only
        // content of record 1 in its own store.
        RecordStore rs = null;
        try
        {
            //存档打开
            rs = RecordStore.openRecordStore("WARRIOR_DEPOT", true);

            //存档读取
            byte[] data = rs.getRecord(1);
            ByteArrayInputStream baos = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(baos);


            for (int i = 0; i < depot.length; i++)
            {
                // The record holds exactly depot.length Item entries back to back, read in slot
                // order.
                depot[i] = new Item(dis);
            }

            //存档载入关闭
            rs.closeRecordStore();


            System.out.println("读取仓库数据成功");
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            // On failure, slots already read keep their new Items and the rest keep their old
            // ones.
            close(rs);
            System.out.println("读取仓库数据失败");
            return false;
        }
    }


    /**
     * 시스템 로딩
     * @return 성공여부
     */
    public static boolean loadSystem()
    {
        RecordStore rs = null;
        try
        {
            System.out.println("开始读取系统数据");

            //存档打开
            rs = RecordStore.openRecordStore("WARRIOR_SYSTEM", true);

            //存档读取
            byte[] data = rs.getRecord(1);
            ByteArrayInputStream baos = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(baos);


            // The read order must mirror saveSystem: reset flag, progress byte, music flag,
            // counter bytes, achievement booleans, then seven unlock and seen flags.
            dataReset = dis.readBoolean();


            // 스테이지
            progress = dis.readByte();

            musicOn  = dis.readBoolean();

            // Array lengths are not stored in the record, so counters and achievements must have
            // the same lengths on load as when they were saved.
            for (int i = 0; i < counters.length; i++)
            {
                counters[i] = dis.readByte();
            }

            for (int i = 0; i < achievements.length; i++)
            {
                achievements[i] = dis.readBoolean();
            }

            tutorialDone = dis.readBoolean();
            introSeen = dis.readBoolean();
            shopUnlocked = dis.readBoolean();
            arenaUnlocked = dis.readBoolean();
            questUnlocked = dis.readBoolean();
            bonusUnlocked = dis.readBoolean();
            endingSeen = dis.readBoolean();


            //存档载入关闭
            rs.closeRecordStore();


            System.out.println("读取系统数据成功");
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            close(rs);
            System.out.println("读取系统数据失败");
            return false;
        }
    }


    /**
     * 시스템 데이터 저장
     */
    public static void saveSystem()
    {
        RecordStore rs = null;
        try
        {
            System.out.println("开始保存系统数据");

            //保存数据ByteArray변환
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);


            dos.writeBoolean(dataReset);
            dos.writeByte(progress);
            dos.writeBoolean(musicOn);

            for (int i = 0; i < counters.length; i++)
            {
                dos.writeByte(counters[i]);
            }

            for (int i = 0; i < achievements.length; i++)
            {
                dos.writeBoolean(achievements[i]);
            }

            dos.writeBoolean(tutorialDone);
            dos.writeBoolean(introSeen);
            dos.writeBoolean(shopUnlocked);
            dos.writeBoolean(arenaUnlocked);
            dos.writeBoolean(questUnlocked);
            dos.writeBoolean(bonusUnlocked);
            dos.writeBoolean(endingSeen);


            byte[] data = baos.toByteArray();

            //存档打开
            rs = RecordStore.openRecordStore("WARRIOR_SYSTEM", true);

            // Record 1 is the only record this store uses, and loadSystem reads the same id.
            rs.setRecord(1, data, 0, data.length);

            //存档保存关闭
            rs.closeRecordStore();


            System.out.println("保存系统数据成功");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            close(rs);

            System.out.println("保存系统数据失败");
        }
    }




    /**
     * Closes a store that a failed read or write left open.
     */
    static void close(RecordStore rs)
    {
        try
        {
            // rs is still null when openRecordStore itself failed, so there is nothing to close.
            if (rs != null)
            {
                rs.closeRecordStore();
            }
        }
        catch (Exception e)
        {
            // The failure that left it open has been printed already.
        }
    }


    /**
     * 在图鉴中解锁道具
     * @param item 要解锁的道具
     */
    public static void markUnlocked(Item item)
    {
        // Ids 82 and above have no card-book entry, so they return without marking anything.
        if (item.getId() >= 82) { return; }

        // The card index is id - 1: item id 1 sets index 0 and id 81 sets index 80.
        int id = item.getId() - 1;

        // Marks the book of CharacterStats.playerIndex rather than of a player passed in, which is
        // why resetPlayer switches that index first.
        cardUnlocked[CharacterStats.playerIndex][id] = true;

    }




    /**
     * 音乐设置
     */
    public static void toggleMusic()
    {
        // Flips the saved setting, applies it to the shared MusicPlayer and persists it at once.
        musicOn = !musicOn;

        // 音乐设置
        MusicPlayer.getInstance().setEnabled(musicOn);


        // 켜면 재생 재개
        if (musicOn)
        {
            MusicPlayer.getInstance().resume();
            // Volume is set to 50 each time music is turned back on.
            MusicPlayer.getInstance().getCurrent().setVolume(50);
        }

        // 끄면 정지
        else
        {
            MusicPlayer.getInstance().pause();
        }


        // 기록
        SaveData.saveSystem();
    }


    /**
     * 数据释放
     */
    public static void release()
    {
        // Only the arrays are nulled; scalar flags such as progress and musicOn keep their values.
        // After this, any method here that indexes an array throws NullPointerException until the
        // arrays are assigned again.
        achievements = null;
        counters = null;
        gold = null;
        levels = null;
        experience = null;
        rank = null;
        equipment = null;
        inventory = null;
        skills = null;
        buffs = null;
        choices = null;
        flags = null;
        choiceIndex = null;
        energy = null;
        location = null;
        stats = null;
        equipmentUnlocked = null;
        cardUnlocked = null;
        counts = null;
        scores = null;
        recruited = null;
        joined = null;
        retired = null;
        dead = null;
        depot = null;
    }
}
