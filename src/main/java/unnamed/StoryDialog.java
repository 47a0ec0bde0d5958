/*
 * Shows a sequence of text pages in a full-screen dialog, one page at a time, in a typing text box
 * with a continue bar below it. handleKey drives the flow: a press while a page is still typing
 * shows the rest at once, a press on a finished page moves to the next one, and a press on the
 * last page closes the dialog and saves system data. showPage reuses one text box and re-centers
 * its frame to fit each page's height.
 */
package unnamed;

import com.dalsalix.app.AppConfig;

/**
 * 대화창.
 */
public final class StoryDialog extends Dialog
{
    ///////////////////////////////////////////////////////////////////
    // 속성

    /**
     * 메시지
     */
    private String[] pages;


    /**
     * 지금페이지
     */
    private int pageIndex;


    /**
     * 모든페이지수
     */
    private int pageCount;

    /**
     * 메시지바
     */
    private BorderPanel textBox;

    /**
     * 메시지
     */
    private TypewriterTextBox pageText;

    /**
     * 다음페이지
     */
    private BorderPanel continueBar;


    ///////////////////////////////////////////////////////////////////

    /**
     * 생성자
     * @param root 부모 화면
     * @param m  메시지
     */
    public StoryDialog(BaseScreen root, String[] m)
    {
        // 생성
        super(root, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);


        // 메시지설정
        pages = m;
        pageIndex = 0;
        // m must hold at least one page, since the constructor shows page 0 right away.
        pageCount = m.length;


        // 메시지바
        textBox = new BorderPanel(0, 0, 0, 0);
        textBox.setHighlight(0x532100);
        add(textBox);



        // 다음페이지
        TextLabel label = new TextLabel("#继续", 4, 4);
        // The bar is the label's width and height plus 8, giving 4 pixels on each side to match
        // the label's offset.
        continueBar = new BorderPanel(0, 0, label.getTextWidth() + 8, TextLabel.getDefaultHeight() + 8);
        continueBar.setHighlight(0x532100);
        continueBar.add(label);

        // 첫 페이지
        showPage(0);


        // 표시
        open();
    }




    ///////////////////////////////////////////////////////////////////

    /**
     * 표시할 페이지 설정
     * @param pi 페이지 인덱스
     */
    private void showPage(int pi)
    {
        pageIndex = pi;


        // 메시지를 변경
        if (pageText == null)
        {
            pageText = new TypewriterTextBox(pages[pi], 4, 4, AppConfig.screenWidth - 8, 100000);
            textBox.add(pageText);
        } else {
            pageText.setText(pages[pi]);
        }


        // 크기, 배치변경
        int h = pageText.getTextHeight();
        // Centers the frame vertically: with a 320-pixel screen and 40-pixel text, y = (320 - 40 -
        // 4) >> 1 = 138 and the height is 48, so the continue bar then starts at y 186.
        textBox.setBounds(0, (AppConfig.screenHeight - h - 4) >> 1, AppConfig.screenWidth, h + 8);


        // 다음페이지바를 메시지바 아래에 배치
        continueBar.setPosition(getWidth() - continueBar.getWidth(), textBox.getY() + textBox.getHeight());

        // The parent check adds the bar only on the first page; later pages just move it.
        if (continueBar.getParent() == null)
        {
            add(continueBar);
        }
    }




    ///////////////////////////////////////////////////////////////////
    // 주기

    public final void handleKey(KeyEvent e)
    {
        switch (e.getKeyCode())
        {
            case 8192:

                // 재생이 닫히거나 다음페이지로 재생
                if (pageText != null)
                {
                    // 표시 완료
                    if (pageText.isFinished())
                    {
                        // 다음페이지 쪽
                        if (pageIndex < pageCount - 1)
                        {
                            // Advancing only from a finished page means a reader who interrupts
                            // the typing needs two presses per page.
                            showPage(pageIndex + 1);
                        } else
                        {
                            close();
                            SaveData.saveSystem();
                        }
                    }

                    // 전부표시
                    else
                    {
                        // skipToEnd completes the current page, and the next press then advances
                        // or closes.
                        pageText.skipToEnd();
                    }

                }

                else
                {
                    close();
                }
                break;
        }
    }




}
