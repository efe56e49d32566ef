package upo.graph.base;

import java.util.NoSuchElementException;

/** Differenze complessità tra le diverse rappresentazioni:
 *  Lista di adiacenza (ADJ)
 *  Matrice di adiacenza (MAT)
 *
 * Op.: | ORDINE GRANDEZZA ADJ | ORDINE GRANDEZZA MAT |
 *
 * addV:               O(1)              O(n^2)
 * remV:               O(n^2)            O(n^2)
 * addE:               O(1)              O(1)
 * remE:               O(n)              O(1)
 * containsVertex:     O(n)              O(1)
 * containsEdge:       O(n)              O(1)
 * getVertices:        O(n)              O(n)
 * getEdges:           O(n^2)            O(n^2)
 */
public interface WeightedGraph extends Graph {
    //region FIELDS
    // Peso di default
    Double defaultEdgeWeight = 1.;
    //endregion

    /**
     * @param e edge - arco del grafo
     * @return peso attribuito all'arco all'iterno del grafo pesato
     * @throws IllegalArgumentException se source o target sono NULL
     * @throws NoSuchElementException posizione inesiste se non con un peso di default
     */
    double getEdgeWeight(Edge e) throws IllegalArgumentException, NoSuchElementException;


    /**
     * Weights are primitive doubles. The throws clause mirrors getEdgeWeight, and both exceptions
     * are unchecked. defaultEdgeWeight above is an implicitly public static final constant equal
     * to 1.0, shared by every implementation.
     */
    void setEdgeWeight(Edge e, double weight) throws IllegalArgumentException, NoSuchElementException;

    /**
     * @param r indice del vertice di partenza
     * @return la sottostruttura grafo contenente il percorso più breve a partire dal vertice scelto
     * @throws UnsupportedOperationException se ci sono cicli negativi
     * @throws IllegalArgumentException vertice root inesistente
     */
    WeightedGraph getBellmanFordShortestPaths(Integer r) throws UnsupportedOperationException,
            IllegalArgumentException;

    /**
     * @param r indice del vertice di partenza
     * @return la sottostruttura grafo contenente il percorso più breve a partire dal vertice scelto
     * @throws UnsupportedOperationException se ci sono cicli negativi
     * @throws IllegalArgumentException vertice root inesistente
     */
    WeightedGraph getDijkstraShortestPaths(Integer r) throws UnsupportedOperationException,  IllegalArgumentException;

    /**
     * Algoritmo PRIM ottenuto applicando l'algoritmo di Dijkstra
     * @throws UnsupportedOperationException se ci sono cicli negativi
     * @throws IllegalArgumentException vertice root inesistente
     * @return grafo MST prodotto
     */
    WeightedGraph getPrimMST(Integer r) throws UnsupportedOperationException, IllegalArgumentException;

    /**
     * Ottiene un Graph del MST attraverso l'algoritmo di Kruskal
     * @throws UnsupportedOperationException se ci sono cicli negativi
     * @return grafo MST OUTPUT
     */
    WeightedGraph getKruskalMST() throws UnsupportedOperationException;

    /**
     * @throws UnsupportedOperationException se ci sono cicli negativi
     * @return grafo con tutti i percorsi più brevi per ogni coppia di vertici
     */
    WeightedGraph getFloydWarshallShortestPaths() throws UnsupportedOperationException;
}
