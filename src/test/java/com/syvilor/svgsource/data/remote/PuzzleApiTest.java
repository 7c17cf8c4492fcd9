/*
 * Runs PuzzleApi against a local PuzzleServer started once for the class. Each test points the
 * static baseUrl at the server, and @After puts back the value captured when the class loaded.
 * Config responses are read as PuzzleResponse, categories and puzzles; SVG text is fetched from an
 * absolute URL; an HTTP error reaches the Observable's error path.
 */
package com.syvilor.svgsource.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import puzzleserver.PuzzleServer;
import retrofit2.HttpException;

public class PuzzleApiTest {
    /**
     * Captured when the class loads, before any test changes the static field.
     */
    private static final String DEFAULT_BASE_URL = PuzzleApi.baseUrl;
    private static PuzzleServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PuzzleServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void restoreBaseUrl() {
        PuzzleApi.baseUrl = DEFAULT_BASE_URL;
    }

    private Observable<PuzzleResponse> fetchConfig() {
        return PuzzleApi.getInstance().fetchPuzzleConfig("Token token=abc", "1", "a_folder", "app", 1);
    }

    @Test
    public void fetchPuzzleConfigMapsCategoriesAndPuzzles() {
        PuzzleApi.baseUrl = server.baseUrl();
        List<Category> categories = fetchConfig().blockingFirst().getCategories();
        assertEquals(3, categories.size());
        Category animals = categories.get(0);
        assertEquals(1, animals.getId());
        assertEquals("Animals", animals.getTitle());
        assertEquals(255, animals.getBgA());
        // The second puzzle of the first category, which the server marks with state 1 and new 1.
        Puzzle premium = animals.getPuzzles().get(1);
        assertEquals(102, premium.getId());
        assertEquals(1, premium.getState());
        assertEquals(1, premium.getNewState());
        assertEquals("1", premium.getPuzzleCategoryId());
        assertEquals("thumbnails/102.png", premium.getThumbnailUrl());
        assertEquals("backgrounds/102.png", premium.getBgUrl());
        assertEquals(2, categories.get(1).getPuzzles().get(0).getState());

        // fetchSvg takes a full URL, so the relative svgUrl is joined to the server's base here.
        String svg = PuzzleApi.getInstance().fetchSvg(server.baseUrl() + premium.getSvgUrl()).blockingFirst();
        assertTrue(svg.contains("viewBox=\"0 0 200 200\""));
        assertTrue(svg.contains("<polygon id=\"polygon102a\" style=\"fill:#6BB6AF;\""));
    }

    @Test
    public void serverErrorReachesTheErrorPath() {
        // Under the error/ prefix the server answers with status 500, which Retrofit raises as an
        // HttpException within the 10 s wait.
        PuzzleApi.baseUrl = server.baseUrl() + "error/";
        fetchConfig().test()
                .awaitDone(10, TimeUnit.SECONDS)
                .assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 500);
    }
}
