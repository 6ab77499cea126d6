import java.util.TimerTask;

final class TickTask extends TimerTask
{
	private final GameScreen owner;

	TickTask(final GameScreen screen)
	{
		owner = screen;
	}

	public final void run()
	{
		// Counts only while unpaused and in state 0; owner must be BikeRaceScreen.
		if(!((BikeRaceScreen) owner).paused && ((BikeRaceScreen) owner).state == 0)
		{
			++((BikeRaceScreen) owner).ticks;
		}
	}
}
