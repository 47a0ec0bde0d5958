/*
 * Enemy whose hit area is a fixed 48-by-12 box on one side of its position, chosen by direction,
 * and which strikes the hero with that box when collision id 4 arrives during state 4.
 */
package unnamed;

public final class ActionSprite extends Enemy
{
    public ActionSprite( BattleScene battle, TileMap map,
                         int x, int y, int spriteId, int hp )
    {
        super(battle, map, x, y, spriteId, hp);
    }
    
    @Override
    public final Hitbox getBounds()
    {
        // Direction 1 puts the box's first coordinate 48 left of x; any other direction puts it at
        // x. For x = 100 that gives 52 or 100.
        if( getDirection() == 1 )
        {
            return new Hitbox( (getX()-24) - 24, getY() - 6,
                               getZ(), 48,       12,
                               64000 );        
        }
        else
        {
            return new Hitbox( (getX()-24) + 24, getY() - 6,
                               getZ(), 48,       12,
                               64000 );
        }
    }

    @Override
    public final void setCol(int id)
    {
        super.setCol(id);
        switch(getState())
        {
            
            // Only state 4 reacts. The hero is struck with the current box, then speed is zeroed
            // and a 12-tick timer is set.
            case 4:
                if(id == 4)
                {
                    getScene().getHero().attack( this, getBounds(), getAttack(),
                                8,6, 2000, 0 );
                    setSpeed(0);
                    setTimer(12);
                }
              break;
        }
    }
    
}
