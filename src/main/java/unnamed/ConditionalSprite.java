/*
 * Draws an image only at certain story states, with a small up-and-down bob while it is visible.
 * On each paint, paintSelf tests the sprite's kind against SaveData.progress. Past stage 4 it also
 * tests the current player's saved choice, read through CharacterStats.playerIndex and
 * SaveData.choiceIndex. When the sprite is visible it shifts its own position by one pixel and
 * then lets ImageSprite draw it. When hidden it draws nothing, and its frame count and position
 * stay unchanged.
 */
package unnamed;

/**
 * 스토리 진행에 따라서 표시되는 ImageSprite
 */
public final class ConditionalSprite extends ImageSprite
{
    ///////////////////////////////////////////////////////////////////
    // 속성



    /**
     * 타입
     */
    private int kind;


    /**
     * 프레임 카운터
     */
    private int frames;


    ///////////////////////////////////////////////////////////////////

    /**
     * 생성자
     *
     * @param mIn 소속 맵파일
     * @param f 이미지 파일명
     * @param x X 좌표
     * @param y Y 좌표
     * @param type 타입
     */
    public ConditionalSprite(TownScene mIn, String f, int x, int y, int type)
    {
        super(f, x, y, 0, 0, 16, 16);

        // kind picks the visibility rule in paintSelf: 0, 1, 3 and 4 match progress 1, 2, 3 and 4;
        // 2 and 5 depend on the saved choice; any other value never shows.
        kind = type;
    }




    ///////////////////////////////////////////////////////////////////

    protected final void paintSelf(ScreenPainter g, int orgX, int orgY, int w, int h)
    {
        // Visibility is recomputed from global save data on every paint, so a progress change
        // takes effect on the next frame without notifying the sprite.
        boolean show = false;


        switch (kind)
        {
            // 进度1
            case 0:
                if (SaveData.progress == 1)
                {
                    show = true;
                }
                break;

            // 进度2
            case 1:
                if (SaveData.progress == 2)
                {
                    show = true;
                }
                break;

            // Kind 2 shows before the story starts (progress 0), or after stage 4 when
            // choices[player][5] is below 3 and the current choice byte is 0 or 3; progress 1 to 4
            // hides it.
            case 2:
                if (SaveData.progress > 4)
                {
                    if (SaveData.choices[CharacterStats.playerIndex][5] < 3 && SaveData.choiceIndex[CharacterStats.playerIndex] <= 5)
                    {
                        byte c = SaveData.choices[CharacterStats.playerIndex][SaveData.choiceIndex[CharacterStats.playerIndex]];

                        if (c == 0 || c == 3)
                        {
                            show = true;
                        }
                    }
                } else if (SaveData.progress == 0)
                {
                    show = true;
                }
                break;

            // 进度3
            case 3:
                if (SaveData.progress == 3)
                {
                    show = true;
                }
                break;

            // 进度4
            case 4:
                if (SaveData.progress == 4)
                {
                    show = true;
                }
                break;

            // Kind 5 is the counterpart for choice bytes 1 or 2 after stage 4, without the
            // choices[player][5] test; at progress 4 or below it never shows.
            case 5:
                if (SaveData.progress > 4)
                {
                    if (SaveData.choiceIndex[CharacterStats.playerIndex] <= 5)
                    {
                        byte c = SaveData.choices[CharacterStats.playerIndex][SaveData.choiceIndex[CharacterStats.playerIndex]];

                        if (c == 1 || c == 2)
                        {
                            show = true;
                        }
                    }
                }
                break;
        }



        if (show)
        {
            // frames only advances while visible, so the bob resumes where it stopped when the
            // sprite reappears.
            frames++;

            // 프레임에 따라서 조금 위아래로 이동
            if (frames % 8 >= 4)
            {
                // Of every 8 frames, four move down one pixel and four move up, so the drift
                // cancels: starting at frame 1 the sprite goes up to 3 above its start, then down
                // to 1 below, and frame 8 (8 % 8 = 0) turns it up again.
                setPosition(getX(), getY() + 1);
            } else
            {
                setPosition(getX(), getY() - 1);
            }


            // The shift happens before drawing, so each painted frame already shows the moved
            // sprite.
            super.paintSelf(g, orgX, orgY, w, h);
        }
    }
}
