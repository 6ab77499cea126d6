/*
 * Timer task that increments the race screen's tick counter while unpaused and screen state is
 * zero.
 */
import java.util.TimerTask;

final class TickTask extends TimerTask
{
	private final BikeGameBase owner;

	TickTask(final BikeGameBase screen)
	{
		owner = screen;
	}

	public final void run()
	{
		if(!owner.pause && owner.screenState == 0)
		{
			++((BikeRaceScreen) owner).ticks;
		}
	}
}
