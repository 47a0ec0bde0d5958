package unnamed;

/**
 * States are -2 for a start request, -1 for a finish request and 0 for running. The field starts
 * at 0, so onStateUpdate runs without any start request.
 */
public class StateMachine extends Container implements com.dalsalix.app.StateHolder
{
    // -2=请求开始 -1=请求结束 0=执行

    ///////////////////////////////////////////////////////////////////
    // 속성

    /**
     * 상태
     */
    private int state;

    public final int getState()
    {
        return state;
    }


    ///////////////////////////////////////////////////////////////////

    /**
     * 생성자
     *
     * @param x X 좌표
     * @param y Y 좌표
     * @param w 가로
     * @param h 세로
     */
    public StateMachine(int x, int y, int w, int h)
    {
        super(x, y, w, h);
    }

    /**
     * 피니시 체크
     * @return 결과
     */
    public boolean canFinish() { return true; }

    /**
     * 스타트 체크
     * @return 결과
     */
    public boolean canStart() { return true; }


    /**
     * 피니시
     */
    public void onFinish() {}

    /**
     * 스타트
     */
    public void onStart() {}

    /**
     * 피니시 대기중
     */
    protected void onFinishWait() {}

    /**
     * 스타트 대기중
     */
    protected void onStartWait() {}

    /**
     * 상태갱신
     */
    protected void onStateUpdate(TickEvent e) {}


    /**
     * 피니시 요청
     */
    public void requestFinish()
    {
        // A later request overwrites an earlier one that is still pending.
        state = -1;
    }

    /**
     * 스타트 요청
     */
    public void requestStart()
    {
        state = -2;
    }

    /** Opens: requestFinish. */
    public final void open()
    {
        requestFinish();
    }

    /** Closes: requestStart. */
    public final void close()
    {
        requestStart();
    }


    ///////////////////////////////////////////////////////////////////
    // 주기

    protected void updateSelf(TickEvent e)
    {
        // Any other state value does nothing.
        switch (state)
        {
            case -2:
                // canStart is polled every tick. onStartWait runs on each tick it returns false,
                // and onStart runs once when it turns true.
                if (canStart())
                {
                    onStart();

                    state = 0;
                } else
                {
                    onStartWait();
                }
                break;

            case -1:
                if (canFinish())
                {
                    onFinish();

                    // A finished machine goes back to 0 like a started one, so onStateUpdate keeps
                    // running after onFinish.
                    state = 0;
                } else
                {
                    onFinishWait();
                }
                break;

            case 0:
                onStateUpdate(e);
                break;
        }
    }


}
